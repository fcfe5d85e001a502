package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range bar of a music row; with auto scroll the progress mark follows the preview.
 */
public class ExpRangeSeekBar extends RangeSeekBar {
    private boolean mAutoScroll = false;

    public ExpRangeSeekBar(Context context) {
        this(context, null);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll() {
        mAutoScroll = true;
    }

    @Override
    public void setProgress(int progress) {
        if (mAutoScroll) {
            super.setProgress(progress);
        }
    }
}
