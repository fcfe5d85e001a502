/*
 * Lets an enclosing scrollable parent take over a horizontal drag once this scroll view reaches
 * either end, and again when the gesture ends, while otherwise scrolling as usual.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                // The left edge is scrollX 0; the right edge is reached when the last child's
                // right side lines up with scrollX plus the visible width.
                if ((getScrollX() == 0) || (getChildAt(getChildCount() - 1).getRight() == getScrollX() + getWidth())) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
