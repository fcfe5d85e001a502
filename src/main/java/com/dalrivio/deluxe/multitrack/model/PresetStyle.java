package com.dalrivio.deluxe.multitrack.model;



public class PresetStyle {

    private Object mAlpha;
    private String mIcon;
    private Object mLabel;
    private int mShadowColor;
    private Object mShadowValue;
    private int mStrokeColor;
    private float mStrokeValue;
    private int mTextColor;
    private boolean mBold;
    private boolean mItalic;

    public PresetStyle(int value, int value2, int value3) {
        // MTA-FILL
    }

    public PresetStyle(int value, int value2, int value3, float value4) {
        // MTA-FILL
    }

    public Object getAlpha() {
        return mAlpha;
    }

    public String getIcon() {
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
