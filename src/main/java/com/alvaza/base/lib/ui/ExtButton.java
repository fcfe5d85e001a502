package com.alvaza.base.lib.ui;

import android.graphics.drawable.Drawable;

public class ExtButton {
    private int mVisibility;
    private int mTextColor;
    private Object mOnClickListener;
    private int mImageResource;
    private boolean mEnabled;
    private int mBackgroundResource;
    private int mText;
    public void getLocationOnScreen(int[] p0) {
    }
    public int getText() {
        return mText;
    }
    public Object postDelayed(Object p0) {
        return null;
    }
    public void setBackgroundResource(int backgroundResource) {
        mBackgroundResource = backgroundResource;
    }
    public void setCompoundDrawables(Object p0, Drawable p1, Object p2, Object p3) {
    }
    public void setCompoundDrawablesWithIntrinsicBounds(int p0, int p1, int p2, int p3) {
    }
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }
    public void setOnClickListener(Object onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setPadding(int p0, int p1, int p2, int p3) {
    }
    public void setText(int text) {
        mText = text;
    }
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }
}
