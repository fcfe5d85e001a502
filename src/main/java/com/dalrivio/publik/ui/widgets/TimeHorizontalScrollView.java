package com.dalrivio.publik.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;

/**
 * The kit screens' thumbnail strip scroller: the deluxe ThumbHorizontalScrollView (scroll offset
 * mapped to time, scroll listener, intercept switch) under the name the kit code uses.
 */
public class TimeHorizontalScrollView extends ThumbHorizontalScrollView {

    /**
     * The three View constructors pass straight through, so the view can be built in code or
     * inflated from XML, with or without a default style.
     */
    public TimeHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
