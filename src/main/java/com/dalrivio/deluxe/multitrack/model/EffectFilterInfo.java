package com.dalrivio.deluxe.multitrack.model;



public class EffectFilterInfo {

    private int mCoreFilterId;
    private int mDuration;
    private String mFreeZePath;
    private String mLocalPath;
    private Object mCategory;
    private int mColor;
    private String mCover;
    private String mFile;
    private int mId;
    private String mName;
    private int mResourceId;
    private int mType;
    private float mUpdatetime;
    private String mUrl;
    private boolean mVip;

    public EffectFilterInfo(String text, Object object, String text2, int value, Object object2, String text3, boolean enable, String text4) {
        // MTA-FILL
    }

    public Object getCategory() {
        return mCategory;
    }

    public int getColor() {
        return mColor;
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public String getCover() {
        return mCover;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getFile() {
        return mFile;
    }

    public int getId() {
        return mId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getName() {
        return mName;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public int getType() {
        return mType;
    }

    public float getUpdatetime() {
        return mUpdatetime;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setCoreFilterId(int coreFilterId) {
        mCoreFilterId = coreFilterId;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setFreeZePath(String freeZePath) {
        mFreeZePath = freeZePath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }


    public void setColor(int color) {
        mColor = color;
    }


    public EffectFilterInfo(String text, String text2, String text3, long value, String text4) {
        // MTA-FILL
    }

    public String getFreeZePath() {
        return mFreeZePath;
    }
}
