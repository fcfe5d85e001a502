package com.dalrivio.deluxe.multitrack.model;



public class WebFilterInfo {

    private String mLocalPath;
    private float mStrengthValue;
    private Object mCategory;
    private String mCover;
    private String mName;
    private int mResId;
    private int mResourceId;
    private String mUrl;
    private boolean mExistFile;
    private boolean mVip;

    public WebFilterInfo(int value, int value2, String text, String text2, boolean enable, String text3) {
        // MTA-FILL
    }

    public Object getCategory() {
        return mCategory;
    }

    public String getCover() {
        return mCover;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public float getStrengthValue() {
        return mStrengthValue;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isExistFile() {
        return mExistFile;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setStrengthValue(float strengthValue) {
        mStrengthValue = strengthValue;
    }


    private boolean mEndItem;
    private String mGroupId;
    private boolean mStartItem;
    private Object mUpdatetime;

    public WebFilterInfo(String text, String text2, String text3, String text4, long value) {
        // MTA-FILL
    }

    public Object getUpdatetime() {
        return mUpdatetime;
    }

    public void setEndItem(boolean endItem) {
        mEndItem = endItem;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setStartItem(boolean startItem) {
        mStartItem = startItem;
    }
}
