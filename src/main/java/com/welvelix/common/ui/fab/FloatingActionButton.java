package com.welvelix.common.ui.fab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A round action button of a {@link FloatingActionsMenu}.
 */
public class FloatingActionButton extends AppCompatImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this AttributeSet constructor; without it the button cannot be
     * declared in XML.
     */
    public FloatingActionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * What the button tells its owner; it declares no methods.
     */
    public interface Callback {
    }
}
