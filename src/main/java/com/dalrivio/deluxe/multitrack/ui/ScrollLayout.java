package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bottom panel that is either its default height (a fraction of its parent) or the full height
 * of its parent.
 */
public class ScrollLayout extends LinearLayout {
    private float mDefaultHeight = 0.5f;
    private boolean mFullParent = false;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param fraction the default height as a fraction of the parent's height
     */
    public void setDefaultHeight(float fraction) {
        // 0.4 on a 1000 px parent gives 400 px.
        mDefaultHeight = fraction;
        applyHeight();
    }

    public boolean isFullParent() {
        return mFullParent;
    }

    public void setEnableFullParent(boolean fullParent) {
        mFullParent = fullParent;
        applyHeight();
    }

    private void applyHeight() {
        // Reads the parent's height at call time; with no parent or no layout params, the call
        // does nothing.
        View parent = (View) getParent();
        if (parent == null || getLayoutParams() == null) {
            return;
        }
        // Sets a fixed pixel height, truncating the fraction: 0.5 of 1001 px gives 500.
        getLayoutParams().height = mFullParent ? parent.getHeight() : (int) (parent.getHeight() * mDefaultHeight);
        requestLayout();
    }
}
