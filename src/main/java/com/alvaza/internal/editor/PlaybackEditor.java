package com.alvaza.internal.editor;

import android.graphics.Bitmap;

public class PlaybackEditor {
    private int mMaxSize;
    private boolean mCombinationMode;
    public void buildSnapshot(boolean p0, float p1, boolean p2, boolean p3, boolean p4, int p5) {
    }
    public void prepare() {
    }
    public void release() {
    }
    public void setCombinationMode(boolean combinationMode) {
        mCombinationMode = combinationMode;
    }
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }
    public Object snapshot(int p0, Bitmap p1, boolean p2) {
        return null;
    }
    public void stop() {
    }
}
