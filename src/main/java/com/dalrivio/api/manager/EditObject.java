package com.dalrivio.api.manager;

import android.graphics.RectF;

/**
 * One medium handed to the editor with its trim range (seconds) and crop.
 */
public class EditObject {

    /**
     * The path is fixed at construction. The crop stays null and both times stay 0 until set. The
     * setters accept any values, in any order.
     */
    private final String mMediaPath;
    private RectF mCropRect;
    private float mStartTime;
    private float mEndTime;

    public EditObject(String mediaPath) {
        mMediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    public void setCropRect(RectF cropRect) {
        mCropRect = cropRect;
    }

    public float getStartTime() {
        return mStartTime;
    }

    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    public float getEndTime() {
        return mEndTime;
    }

    public void setEndTime(float endTime) {
        mEndTime = endTime;
    }
}
