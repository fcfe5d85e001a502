package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The kits' view pager.
 */
public class ExtViewPager extends ViewPager {

    /**
     * Both constructors only pass through; nothing is added to ViewPager.
     */
    public ExtViewPager(Context context) {
        super(context);
    }

    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
