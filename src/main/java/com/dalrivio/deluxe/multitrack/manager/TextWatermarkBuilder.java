package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A text watermark as a view, to be saved as an image at the given path.
 */
public class TextWatermarkBuilder {

    private final Context mContext;
    /**
     * Colour and size stay 0 until they are set. A colour of 0 is fully transparent, so set both
     * before getView.
     */
    private int mTextColor;
    private int mTextSize;
    private String mWatermarkContent;
    private final String mPath;

    public TextWatermarkBuilder(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * The watermark text in the set colour and size (sp).
     */
    public View getView() {
        // Builds a new TextView on every call. Because the size is in sp, the pixel size follows
        // the device's font scale.
        TextView textView = new TextView(mContext);
        textView.setText(mWatermarkContent);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        return textView;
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
