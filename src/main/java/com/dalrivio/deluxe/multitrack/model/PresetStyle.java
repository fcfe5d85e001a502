package com.dalrivio.deluxe.multitrack.model;



public class PresetStyle {

    private Object mAlpha;
    private int mIcon;
    private Object mLabel;
    private int mShadowColor;
    private Object mShadowValue;
    private int mStrokeColor;
    private float mStrokeValue;
    private int mTextColor;
    private boolean mBold;
    private boolean mItalic;

    public PresetStyle(int icon, int textColor, int strokeColor) {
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

    public Object getAlpha() {
        return mAlpha;
    }

    public int getIcon() {
        return mIcon;
    }

    public Object getLabel() {
        return mLabel;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public Object getShadowValue() {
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
