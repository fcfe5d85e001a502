package com.welvelix.common.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A column of {@link FloatingActionButton}s.
 */
public class FloatingActionsMenu extends LinearLayout {

    public FloatingActionsMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloatingActionsMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set after super so it overrides any orientation given in the layout XML.
        setOrientation(VERTICAL);
    }

    /**
     * The expand and collapse animations of one child button.
     */
    public class ChildAnimations {
    }
}
