package com.dalrivio.deluxe.multitrack.model;



public class ImageBean {

    private String mLocalPath;
    private String mFileUrl;

    public ImageBean(String text, Object object) {
        // MTA-FILL
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }


    private String mCover;
    private int mDrawableId;

    public String getCover() {
        return mCover;
    }

    public int getDrawableId() {
        return mDrawableId;
    }
}
