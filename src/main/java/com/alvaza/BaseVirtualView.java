package com.alvaza;

import com.alvaza.internal.editor.modal.AnimationEffects;

public class BaseVirtualView {
    public Object getExtVirtualView() {
        return null;
    }
    public void refresh() {
    }
    public void removeVisual(AnimationEffects p0, boolean p1) {
    }
}
