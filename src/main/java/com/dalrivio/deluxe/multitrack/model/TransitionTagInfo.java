package com.dalrivio.deluxe.multitrack.model;



/**
 * A transition tag: its path, resource and sort ids, and whether it is picked at random.
 */
public class TransitionTagInfo {

    private String mPath;
    private String mResourceId;
    private String mSortId;

    public String getPath() {
        return mPath;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getSortId() {
        return mSortId;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setSortId(String sortId) {
        mSortId = sortId;
    }


    private boolean mRandom;
    /**
     * These two have getters only; here they stay null and 0.
     */
    private Object mBuiltin;
    private int mCoreFilterId;

    public Object getBuiltin() {
        return mBuiltin;
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public boolean isRandom() {
        return mRandom;
    }

    public void setRandom(boolean random) {
        mRandom = random;
    }
}
