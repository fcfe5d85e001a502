/*
 * ViewPager whose swiping can be switched off: with swipeEnabled false, both touch hooks return
 * false, so the pager neither intercepts touches from its children nor pages on drags.
 */
package com.welvelix.common.ui.activity.tabactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves events to the child views and the parents; setCurrentItem is not
        // overridden, so code can still change the page.
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(event);
        }
        else {
            return false;
        }
    }

    public void setEnableSwipe(boolean enable) {
        this.swipeEnabled = enable;
    }
}
