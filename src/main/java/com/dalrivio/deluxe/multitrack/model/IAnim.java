package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

public class IAnim {

    private int mDuration;
    private float mLineFrom;
    private float mLineTo;

    public void getCurrentAngle(float value) {
        // MTA-FILL
    }

    public void getCurrentRect(float value) {
        // MTA-FILL
    }

    public int getDuration() {
        return mDuration;
    }

    public float getLineFrom() {
        return mLineFrom;
    }

    public float getLineTo() {
        return mLineTo;
    }

    public void setScale(float value, float value2) {
        // MTA-FILL
    }

    public void setShowAngle(int value, int value2) {
        // MTA-FILL
    }

    public void setShowRectangle(RectF rectF, RectF rectF2) {
        // MTA-FILL
    }

    public void setTimelineRange(int value, int value2) {
        mDuration = (int) (value2 - value);
    }



    public void getScale(float value) {
        // MTA-FILL
    }
}
