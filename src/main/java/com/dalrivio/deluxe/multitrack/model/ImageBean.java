package com.dalrivio.deluxe.multitrack.model;



/**
 * A background image and its cover. Each constructor sets only one kind of cover. getDrawableId is
 * 0 for a cover given by path, and getCover is null for a drawable cover.
 */
public class ImageBean {

    private String mLocalPath;
    private String mFileUrl;

    /**
     * A background image with its cover drawn from a drawable.
     */
    public ImageBean(String fileUrl, int drawableId) {
        mFileUrl = fileUrl;
        mDrawableId = drawableId;
    }

    /**
     * A background image with its cover loaded from a path or URL.
     */
    public ImageBean(String fileUrl, String cover) {
        mFileUrl = fileUrl;
        mCover = cover;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    /**
     * The local path stays null until this is called.
     */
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
