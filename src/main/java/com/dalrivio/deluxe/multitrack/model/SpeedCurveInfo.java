package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

public class SpeedCurveInfo {

    private RectF mRectF;
    private float mX;
    private float mY;
    private Object mSpeed;
    private float mTimeRatio;

    public SpeedCurveInfo(float value, float value2) {
        // MTA-FILL
    }

    public Object getSpeed() {
        return mSpeed;
    }

    public float getTimeRatio() {
        return mTimeRatio;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setRectF(RectF rectF) {
        mRectF = rectF;
    }

    public void setX(float x) {
        mX = x;
    }

    public void setY(float y) {
        mY = y;
    }
}
