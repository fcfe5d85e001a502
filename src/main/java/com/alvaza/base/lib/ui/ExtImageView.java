package com.alvaza.base.lib.ui;

import android.graphics.drawable.Drawable;

public class ExtImageView {
    private Object mOnClickListener;
    private int mImageResource;
    private Drawable mImageDrawable;
    private int mVisibility;
    public int getVisibility() {
        return mVisibility;
    }
    public void setImageDrawable(Drawable imageDrawable) {
        mImageDrawable = imageDrawable;
    }
    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }
    public void setOnClickListener(Object onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setOnTouchListener(Object p0, Object p1) {
    }
    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }
}
