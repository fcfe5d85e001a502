package com.alvaza.base.lib.ui;

import android.graphics.drawable.Drawable;

public class ExtTextView {
    private int mVisibility;
    private int mTextColor;
    private Object mOnClickListener;
    private boolean mSelected;
    private String mText;
    public String getText() {
        return mText;
    }
    public boolean isSelected() {
        return mSelected;
    }
    public void setCompoundDrawables(Object p0, Object p1, Object p2, Drawable p3) {
    }
    public void setOnClickListener(Object onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setSelected(boolean selected) {
        mSelected = selected;
    }
    public void setText(String text) {
        mText = text;
    }
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }
}
