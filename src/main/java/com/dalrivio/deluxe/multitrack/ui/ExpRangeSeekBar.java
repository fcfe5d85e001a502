package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range bar of a music row; with auto scroll the progress mark follows the preview.
 */
public class ExpRangeSeekBar extends RangeSeekBar {
    private boolean mAutoScroll = false;
    private int mPointMusicId;

    public ExpRangeSeekBar(Context context) {
        this(context, null);
    }

    public ExpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once set, auto scroll cannot be turned off.
     */
    public void setAutoScroll() {
        mAutoScroll = true;
    }

    /**
     * Asks for the beat points of the music with this id; no point source is known, so none are drawn.
     */
    public void setPointList(int musicId) {
        // Only the id is kept.
        mPointMusicId = musicId;
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        // Without auto scroll, progress updates are dropped and the mark stays put.
        if (mAutoScroll) {
            super.setProgress(progress);
        }
    }
}
