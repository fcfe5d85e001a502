package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;

public class TextWatermarkBuilder {

    private int mTextColor;
    private int mTextSize;
    private String mWatermarkContent;
    private String mPath;
    private Object mView;

    public TextWatermarkBuilder(Context context, String text) {
        // MTA-FILL
    }

    public String getPath() {
        return mPath;
    }

    public Object getView() {
        return mView;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setWatermarkContent(String watermarkContent) {
        mWatermarkContent = watermarkContent;
    }
}
