package com.dalrivio.deluxe.multitrack.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores taps coming faster than MIN_CLICK_DELAY after the last one, so a
 * double tap does not open a page or apply an item twice.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 500;
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_DELAY) {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }
}
