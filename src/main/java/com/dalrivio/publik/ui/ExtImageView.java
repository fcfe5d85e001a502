package com.dalrivio.publik.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * An image button that ignores a click coming sooner than the repeat interval after the last one.
 */
public class ExtImageView extends com.alvaza.base.lib.ui.ExtImageView {
    private int mRepeatClickIntervalTime;
    private long mLastClickTime;

    public ExtImageView(Context context) {
        super(context);
    }

    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ms the shortest time between two clicks that both count
     */
    public void setRepeatClickIntervalTime(int ms) {
        mRepeatClickIntervalTime = ms;
    }

    @Override
    public boolean performClick() {
        // elapsedRealtime is unaffected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // An interval of 0 or less turns the check off, and a last time of 0 means no click yet.
        // With 500 ms, clicks at 1000, 1300 and 1600 keep 1000 and 1600, since a dropped click
        // does not move the time.
        if (mRepeatClickIntervalTime > 0 && mLastClickTime > 0 && now - mLastClickTime < mRepeatClickIntervalTime) {
            return false;
        }
        mLastClickTime = now;
        return super.performClick();
    }
}
