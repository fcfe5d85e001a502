package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-sided seek bar: the value is signed around a centre given as a fraction of the bar.
 */
public class ExtSeekBar3 extends ExtSeekBar2 {
    private float mLeftValue = 0;

    public ExtSeekBar3(Context context) {
        this(context, null);
    }

    public ExtSeekBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param leftValue the fraction of the bar that lies left of zero (0.5 = centred)
     */
    public void setLeftValue(float leftValue) {
        // Stored and returned by getLeftValue; ExtSeekBar2's drawing does not read it.
        mLeftValue = leftValue;
        invalidate();
    }

    public float getLeftValue() {
        return mLeftValue;
    }
}
