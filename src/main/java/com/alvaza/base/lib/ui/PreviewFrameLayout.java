package com.alvaza.base.lib.ui;

import java.lang.Runnable;

public class PreviewFrameLayout {
    private Object mOnTouchListener;
    private Object mOnClickListener;
    private Object mLayoutParams;
    private double mAspectRatio;
    public int getHeight() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public void post(Object p0) {
    }
    public void postDelayed(Runnable p0, int p1) {
    }
    public void removeCallbacks(Runnable p0) {
    }
    public void setAspectRatio(double aspectRatio) {
        mAspectRatio = aspectRatio;
    }
    public void setLayoutParams(Object layoutParams) {
        mLayoutParams = layoutParams;
    }
    public void setOnClickListener(Object onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setOnTouchListener(Object onTouchListener) {
        mOnTouchListener = onTouchListener;
    }
}
