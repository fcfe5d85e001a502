package com.alvaza.models;

public class Watermark {
    private int mYAdj;
    private int mXAdj;
    private String mText;
    private int mGravity;
    public static final int MODE_DEFAULT = 0;
    public Watermark(String p0) {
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
    public void setGravity(int gravity) {
        mGravity = gravity;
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
