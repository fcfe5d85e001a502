package com.alvaza.models.caption;

import android.graphics.RectF;

public class CaptionItem {
    private String mHintContent;
    public void setHintContent(String hintContent) {
        mHintContent = hintContent;
    }
    private float mShadowAlpha;
    private int mKtvColor;
    private float mAngle;
    private RectF mShowRect;
    private int mShadowColor;
    private float mShadowRadius;
    private float mShadowDistance;
    private float mShadowAngle;
    public int getKtvColor() {
        return mKtvColor;
    }
    public void setShadowAlpha(float shadowAlpha) {
        mShadowAlpha = shadowAlpha;
    }
    private boolean mUnderline;
    private boolean mShadow;
    private boolean mOutline;
    private boolean mItalic;
    private boolean mBold;
    private float mWordKerning;
    private int mTextColor;
    private float mOutlineWidth;
    private int mOutlineColor;
    private float mLineSpacing;
    private String mFontFile;
    private int mBackgroundColor;
    private float mAlpha;
    public Object getAlignmentHor() {
        return null;
    }
    public Object getAlignmentVer() {
        return null;
    }
    public float getAlpha() {
        return mAlpha;
    }
    public float getAngle() {
        return mAngle;
    }
    public int getBackgroundColor() {
        return mBackgroundColor;
    }
    public String getFontFile() {
        return mFontFile;
    }
    public String getHintContent() {
        return null;
    }
    public float getLineSpacing() {
        return mLineSpacing;
    }
    public int getOutlineColor() {
        return mOutlineColor;
    }
    public float getOutlineWidth() {
        return mOutlineWidth;
    }
    public float getShadowAlpha() {
        return 0f;
    }
    public float getShadowAngle() {
        return mShadowAngle;
    }
    public int getShadowColor() {
        return mShadowColor;
    }
    public float getShadowDistance() {
        return mShadowDistance;
    }
    public float getShadowRadius() {
        return mShadowRadius;
    }
    public RectF getShowRect() {
        return mShowRect;
    }
    public int getTextColor() {
        return mTextColor;
    }
    public String getTextContent() {
        return null;
    }
    public float getWordKerning() {
        return mWordKerning;
    }
    public boolean isBold() {
        return mBold;
    }
    public boolean isItalic() {
        return mItalic;
    }
    public boolean isOutline() {
        return mOutline;
    }
    public boolean isShadow() {
        return mShadow;
    }
    public boolean isUnderline() {
        return mUnderline;
    }
    public void refreshEffect() {
    }
    public void setAlignment(Object p0, Object p1) {
    }
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }
    public void setBold(boolean bold) {
        mBold = bold;
    }
    public void setFontFile(String fontFile) {
        mFontFile = fontFile;
    }
    public void setItalic(boolean italic) {
        mItalic = italic;
    }
    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
    }
    public void setOutline(boolean outline) {
        mOutline = outline;
    }
    public void setOutlineColor(int outlineColor) {
        mOutlineColor = outlineColor;
    }
    public void setOutlineWidth(float outlineWidth) {
        mOutlineWidth = outlineWidth;
    }
    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }
    /** Turns the shadow on with its colour, blur radius, offset and direction. */
    public void setShadow(int color, float radius, float distance, float angle) {
        mShadow = true;
        mShadowColor = color;
        mShadowRadius = radius;
        mShadowDistance = distance;
        mShadowAngle = angle;
    }
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
    public void setUnderline(boolean underline) {
        mUnderline = underline;
    }
    public void setWordKerning(float wordKerning) {
        mWordKerning = wordKerning;
    }
}
