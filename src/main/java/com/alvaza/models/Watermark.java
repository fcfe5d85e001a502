package com.alvaza.models;

/**
 * A watermark given either by a file path or by text, placed by gravity plus x and y adjustments.
 * Start time, end time and show rect are kept as plain objects.
 */
public class Watermark {
    private Object mStartTime;
    private Object mShowRect;
    private Object mEndTime;
    private int mYAdj;
    private int mXAdj;
    private String mText;
    private int mGravity;
    public static final int MODE_DEFAULT = 0;
    private String mPath;

    public Watermark(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
    /**
     * The no-argument form leaves the path null, so text and placement come only from the setters.
     */
    public Watermark() {
    }
    public int getGravity() {
        return mGravity;
    }
    public String getText() {
        return mText;
    }
    public int getXAdj() {
        return mXAdj;
    }
    public int getYAdj() {
        return mYAdj;
    }
    public void setEndTime(Object endTime) {
        mEndTime = endTime;
    }
    public void setGravity(int gravity) {
        mGravity = gravity;
    }
    public void setShowRect(Object showRect) {
        mShowRect = showRect;
    }
    public void setStartTime(Object startTime) {
        mStartTime = startTime;
    }
    public void setText(String text) {
        mText = text;
    }
    public void setXAdj(int xAdj) {
        mXAdj = xAdj;
    }
    public void setYAdj(int yAdj) {
        mYAdj = yAdj;
    }
}
