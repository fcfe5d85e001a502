package com.welvelix.common.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The shade laid over the screen behind an expanded {@link FloatingActionsMenu}.
 */
public class FloatingActionsMenuMask extends View {

    public FloatingActionsMenuMask(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor when the mask is declared in XML.
     */
    public FloatingActionsMenuMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
