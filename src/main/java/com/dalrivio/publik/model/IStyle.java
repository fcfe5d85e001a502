package com.dalrivio.publik.model;

/**
 * A background choice: a picture (shown from assetFile, loaded from glidePath, kept at localPath
 * once saved) or a built-in entry drawn from a drawable.
 */
public class IStyle {
    private String mAssetFile;
    private String mGlidePath;
    private String mName;
    private String mLocalPath;
    private int mDrawableId;

    /**
     * Used for the built-in entries, which set only a drawable id. Their paths and name stay null.
     */
    public IStyle() {
    }

    public IStyle(String assetFile, String glidePath) {
        mAssetFile = assetFile;
        mGlidePath = glidePath;
    }

    /**
     * A background of the server: its cover, its file and its name.
     */
    public IStyle(String cover, String glidePath, String name) {
        this(cover, glidePath);
        mName = name;
    }

    public String getAssetFile() {
        return mAssetFile;
    }

    /** The picture a list shows for it. */
    public String getCover() {
        // Returns the same field as getAssetFile. The three-argument constructor stores the cover
        // there.
        return mAssetFile;
    }

    public String getGlidePath() {
        return mGlidePath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }
}
