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

    /**
     * Places the point in the curve's frame: time runs left to right, and the speed on a log
     * scale from 10x at the top through 1x in the middle to 0.1x at the bottom.
     */
    public void setRectF(RectF rectF) {
        // mX and mY stay 0 until a frame is set. Without a frame, setX and setY leave the time and
        // speed alone.
        mRectF = rectF;
        mX = rectF.left + mTimeRatio * rectF.width();
        // With height 200 and centerY 100, speed 10 gives y 0, speed 1 gives 100 and speed 0.1
        // gives 200. The speed must be above 0 for the log to be finite.
        mY = rectF.centerY() - (float) Math.log10(mSpeed) * rectF.height() / 2;
    }

    /**
     * Moves the point in its frame; its time follows.
     */
    public void setX(float x) {
        mX = x;
        if (mRectF != null && mRectF.width() > 0) {
            // The ratio is not clamped, so an x outside the frame gives a ratio outside 0..1.
            mTimeRatio = (x - mRectF.left) / mRectF.width();
        }
    }

    /**
     * Moves the point in its frame; its speed follows.
     */
    public void setY(float y) {
        mY = y;
        if (mRectF != null && mRectF.height() > 0) {
            // This inverts setRectF. Half the height above the center gives 10^1 = 10.
            mSpeed = (float) Math.pow(10, (mRectF.centerY() - y) / (mRectF.height() / 2));
        }
    }
}
