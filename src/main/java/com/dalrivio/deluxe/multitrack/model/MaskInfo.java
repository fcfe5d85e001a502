package com.dalrivio.deluxe.multitrack.model;



public class MaskInfo {

    private Object mMaskRender;

    public Object getMaskRender() {
        return mMaskRender;
    }


    private String mCover;
    private String mName;

    public String getCover() {
        return mCover;
    }

    public String getName() {
        return mName;
    }
}
