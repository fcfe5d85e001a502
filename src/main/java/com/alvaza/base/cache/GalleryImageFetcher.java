package com.alvaza.base.cache;

import android.widget.ImageView;

import android.content.Context;

public class GalleryImageFetcher {
    public void loadImage(String p0, ImageView p1) {
    }
    private boolean mPauseWork;
    private int mLoadingImage;
    private boolean mExitTasksEarly;
    public GalleryImageFetcher(Context p0, int p1, int p2) {
    }
    public GalleryImageFetcher() {
    }
    public void addImageCache(Context p0, Object p1) {
    }
    public void cleanUpCache() {
    }
    public void flushCache() {
    }
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }
    public void setLoadingImage(int loadingImage) {
        mLoadingImage = loadingImage;
    }
    public void setPauseWork(boolean pauseWork) {
        mPauseWork = pauseWork;
    }
}
