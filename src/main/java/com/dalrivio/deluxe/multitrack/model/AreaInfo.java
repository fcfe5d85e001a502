package com.dalrivio.deluxe.multitrack.model;



public class AreaInfo {

    private float mAngle;
    private Object mRectF;

    public AreaInfo(Object object, Object object2) {
        // MTA-FILL
    }

    public float getAngle() {
        return mAngle;
    }

    public Object getRectF() {
        return mRectF;
    }
}
