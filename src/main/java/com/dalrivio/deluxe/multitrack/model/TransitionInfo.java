package com.dalrivio.deluxe.multitrack.model;

import android.content.Context;

public class TransitionInfo {

    private String mLocalPath;
    private String mFile;
    private int mId;
    private int mResourceId;
    private int mType;
    private String mUrl;
    private boolean mBuiltIn;

    public TransitionInfo(String text, Object object, String text2, String text3, int value, String text4, boolean enable, String text5) {
        // MTA-FILL
    }

    public String getFile() {
        return mFile;
    }

    public int getId() {
        return mId;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isBuiltIn() {
        return mBuiltIn;
    }

    public boolean isExistFile(Context context) {
        // MTA-FILL
        return false;
    }

    public void setGlsl() {
        // MTA-FILL
    }

    public void setJpg() {
        // MTA-FILL
    }

    public void setJson() {
        // MTA-FILL
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }


    private int mCoreFilterId;
    private String mName;

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getName() {
        return mName;
    }
}
