package com.alvaza.internal.editor.modal;

public class MGroup extends VisualM {
    private boolean mSingleFrame;
    private boolean mLoopable;
    private boolean mCropEnabled;
    private String mTag;
    public MGroup(Object p0) {
    }
    public MGroup() {
    }
    public void addImage(Object p0) {
    }
    public float getEndMs() {
        return 0f;
    }
    public int getImageCount() {
        return 0;
    }
    public float getStartMs() {
        return 0f;
    }
    public String getTag() {
        return mTag;
    }
    public void recycle() {
    }
    public void setCropEnabled(boolean cropEnabled) {
        mCropEnabled = cropEnabled;
    }
    public void setLoopable(boolean loopable) {
        mLoopable = loopable;
    }
    public void setSingleFrame(boolean singleFrame) {
        mSingleFrame = singleFrame;
    }
    public void setTag(String tag) {
        mTag = tag;
    }
    public void setTimeRange(int p0, int p1) {
    }
}
