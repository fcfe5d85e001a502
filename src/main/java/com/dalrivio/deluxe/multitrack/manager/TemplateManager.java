package com.dalrivio.deluxe.multitrack.manager;

import java.util.ArrayList;



public class TemplateManager {

    private static volatile TemplateManager sInstance;

    public static TemplateManager getInstance() {
        if (sInstance == null) {
            synchronized (TemplateManager.class) {
                if (sInstance == null) {
                    sInstance = new TemplateManager();
                }
            }
        }
        return sInstance;
    }


    private String mLocalPath;
    private ArrayList mMediaList;
    private Object mAllMediaList;
    private Object mReplaceMediaList;
    private Object mTemplateInfo;
    private boolean mBook;

    public Object getAllMediaList() {
        return mAllMediaList;
    }

    public Object getReplaceMediaList() {
        return mReplaceMediaList;
    }

    public Object getTemplateInfo() {
        return mTemplateInfo;
    }

    public boolean isBook() {
        return mBook;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setMediaList(ArrayList mediaList) {
        mMediaList = mediaList;
    }
}
