package com.dalrivio.deluxe.multitrack.model;



public class StyleInfo {

    public Object caption;
    public Object category;
    public Object code;
    public Object disf;
    public Object frameArray;
    public Object icon;
    public boolean isdownloaded;
    public Object lashen;
    public Object mShowRectF;
    public Object mlocalpath;
    public boolean onlyone;
    public Object pid;
    public int resourceId;
    public int srcHeight;
    public int srcWidth;
    public Object tFont;
    public float type;
    public boolean vertical;
    private String mHint;
    private int mDataId;
    private Object mNinePitch;
    private boolean mTextDefaultColor;
    private Object mTextRectF;
    private boolean mSetSizeW;
    private boolean mVip;

    public StyleInfo(boolean enable, boolean enable2) {
        // MTA-FILL
    }

    public int getDataId() {
        return mDataId;
    }

    public String getHint() {
        return mHint;
    }

    public Object getNinePitch() {
        return mNinePitch;
    }

    public boolean getTextDefaultColor() {
        return mTextDefaultColor;
    }

    public Object getTextRectF() {
        return mTextRectF;
    }

    public boolean isSetSizeW() {
        return mSetSizeW;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setHint(String hint) {
        mHint = hint;
    }


    public Object index;
    public int nTime;
    public Object st;
    private boolean mBUseCustomApi;

    public boolean isbUseCustomApi() {
        return mBUseCustomApi;
    }
}
