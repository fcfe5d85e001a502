package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

public class KeyframeInfo {

    private RectF mRectF;
    private int mTime;

    /**
     * A keyframe of a mask or overlay: when (ms) and its box.
     */
    public KeyframeInfo(int time, RectF rectF) {
        mTime = time;
        // This is a copy, so later changes to the caller's rectangle do not move the keyframe.
        mRectF = new RectF(rectF);
    }

    public RectF getRectF() {
        return mRectF;
    }

    public int getTime() {
        return mTime;
    }

    /**
     * Empties the box but keeps the time.
     */
    public void reset() {
        mRectF.setEmpty();
    }

    public void upData(int time, RectF rectF) {
        mTime = time;
        mRectF.set(rectF);
    }
}
