package com.dalrivio.deluxe.multitrack.model;



public class IFrameParam {

    private Object mAngle;
    private Object mList;
    private Object mScale;

    public Object getAngle() {
        return mAngle;
    }

    public Object getList() {
        return mList;
    }

    public Object getScale() {
        return mScale;
    }



    public IFrameParam(int value, Object object, float value2, float value3) {
        // MTA-FILL
    }
}
