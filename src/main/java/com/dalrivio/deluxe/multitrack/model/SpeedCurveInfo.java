package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

public class SpeedCurveInfo {

    private RectF mRectF;
    private float mX;
    private float mY;
    private float mSpeed;
    private float mTimeRatio;

    /**
     * A point of a speed curve: where in the clip (0..1) and the speed there.
     */
    public SpeedCurveInfo(float timeRatio, float speed) {
        mTimeRatio = timeRatio;
        mSpeed = speed;
    }

    public float getSpeed() {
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
