package com.alvaza;

import com.alvaza.internal.editor.modal.AnimationEffects;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseVirtualView extends FrameLayout {
    public void insertVisual(AnimationEffects p0, int p1, boolean p2, boolean p3) {
    }
    public EnhanceVideoEditor getExtVirtualView() {
        return null;
    }
    public void refresh() {
    }
    public void removeVisual(AnimationEffects p0, boolean p1) {
    }
    public BaseVirtualView(Context context) {
        super(context);
    }

    public BaseVirtualView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
