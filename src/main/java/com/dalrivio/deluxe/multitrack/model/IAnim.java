package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

/**
 * One preset caption animation segment: over its timeline range (ms) the angle, scale and shown
 * rectangle go linearly from their start to their end values.
 */
public class IAnim {

    private int mDuration;
    private int mLineFrom;
    private int mLineTo;
    private int mAngleFrom;
    private int mAngleTo;
    /**
     * The scale starts at 1, so a segment with no scale set keeps its size.
     */
    private float mScaleFrom = 1;
    private float mScaleTo = 1;
    /**
     * set() copies the values, so later changes to the caller's rectangles have no effect here.
     */
    private final RectF mRectFrom = new RectF();
    private final RectF mRectTo = new RectF();

    /**
     * @param alpha progress through the segment, 0 at its start and 1 at its end
     */
    public float getCurrentAngle(float alpha) {
        // For example, 0 to 90 degrees at alpha 0.5 gives 45. Nothing limits alpha to 0..1.
        return mAngleFrom + (mAngleTo - mAngleFrom) * alpha;
    }

    public RectF getCurrentRect(float alpha) {
        // A new rectangle on each call. A left of 0 to 100 at alpha 0.5 gives 50.
        return new RectF(mRectFrom.left + (mRectTo.left - mRectFrom.left) * alpha,
                mRectFrom.top + (mRectTo.top - mRectFrom.top) * alpha,
                mRectFrom.right + (mRectTo.right - mRectFrom.right) * alpha,
                mRectFrom.bottom + (mRectTo.bottom - mRectFrom.bottom) * alpha);
    }

    public float getScale(float alpha) {
        return mScaleFrom + (mScaleTo - mScaleFrom) * alpha;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getLineFrom() {
        return mLineFrom;
    }

    public int getLineTo() {
        return mLineTo;
    }

    public void setScale(float from, float to) {
        mScaleFrom = from;
        mScaleTo = to;
    }

    public void setShowAngle(int from, int to) {
        mAngleFrom = from;
        mAngleTo = to;
    }

    public void setShowRectangle(RectF from, RectF to) {
        mRectFrom.set(from);
        mRectTo.set(to);
    }

    public void setTimelineRange(int start, int end) {
        mLineFrom = start;
        mLineTo = end;
        // The duration is derived here only: 500..1500 ms gives 1000.
        mDuration = end - start;
    }
}
