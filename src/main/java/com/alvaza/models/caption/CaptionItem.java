package com.alvaza.models.caption;

public class CaptionItem {
    private String mHintContent;
    public void setHintContent(String hintContent) {
        mHintContent = hintContent;
    }
    private float mShadowAlpha;
    public Object getKtvColor() {
        return null;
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
    public Object getAngle() {
        return null;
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
        return 0f;
    }
    public int getShadowColor() {
        return 0;
    }
    public float getShadowDistance() {
        return 0f;
    }
    public float getShadowRadius() {
        return 0f;
    }
    public Object getShowRect() {
        return null;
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
