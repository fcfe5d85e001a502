package com.dalrivio.deluxe.multitrack.model;



public class PresetStyle {

    /**
     * Alpha defaults to fully opaque. Label, shadow, bold and italic keep their zero or false
     * defaults, as no constructor sets them.
     */
    private float mAlpha = 1;
    private int mIcon;
    private int mLabel;
    private int mShadowColor;
    private float mShadowValue;
    private int mStrokeColor;
    private float mStrokeValue;
    private int mTextColor;
    private boolean mBold;
    private boolean mItalic;

    public PresetStyle(int icon, int textColor, int strokeColor) {
        // No outline width: strokeValue is 0.
        this(icon, textColor, strokeColor, 0);
    }

    /**
     * A text colour preset: its icon, text colour, outline colour and width.
     */
    public PresetStyle(int icon, int textColor, int strokeColor, float strokeValue) {
        mIcon = icon;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        mStrokeValue = strokeValue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getLabel() {
        return mLabel;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowValue() {
        return mShadowValue;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeValue() {
        return mStrokeValue;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isItalic() {
        return mItalic;
    }
}
