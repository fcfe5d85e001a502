package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;


public class AreaInfo {

    

    private float mAngle;
    private RectF mRectF;

    /**
     * A picked area: its box and rotation.
     */
    public AreaInfo(RectF rectF, float angle) {
        // The caller's RectF is kept as is, not copied, so later changes to it show here.
        mRectF = rectF;
        mAngle = angle;
    }

    public float getAngle() {
        return mAngle;
    }

    public RectF getRectF() {
        return mRectF;
    }
}
