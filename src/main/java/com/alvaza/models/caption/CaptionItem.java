package com.alvaza.models.caption;

public class CaptionItem {
    private boolean mShadow;
    private boolean mOutline;
    private float mWordKerning;
    private float mLineSpacing;
    public Object getAlignmentHor() {
        return null;
    }
    public Object getAlignmentVer() {
        return null;
    }
    public Object getAlpha() {
        return null;
    }
    public Object getAngle() {
        return null;
    }
    public Object getBackgroundColor() {
        return null;
    }
    public String getFontFile() {
        return null;
    }
    public Object getHintContent() {
        return null;
    }
    public float getLineSpacing() {
        return mLineSpacing;
    }
    public Object getOutlineColor() {
        return null;
    }
    public Object getOutlineWidth() {
        return null;
    }
    public Object getShadowAlpha() {
        return null;
    }
    public Object getShadowAngle() {
        return null;
    }
    public Object getShadowColor() {
        return null;
    }
    public Object getShadowDistance() {
        return null;
    }
    public Object getShadowRadius() {
        return null;
    }
    public Object getShowRect() {
        return null;
    }
    public Object getTextColor() {
        return null;
    }
    public String getTextContent() {
        return null;
    }
    public float getWordKerning() {
        return mWordKerning;
    }
    public boolean isBold() {
        return false;
    }
    public boolean isItalic() {
        return false;
    }
    public boolean isOutline() {
        return mOutline;
    }
    public boolean isShadow() {
        return mShadow;
    }
    public boolean isUnderline() {
        return false;
    }
    public void refreshEffect() {
    }
    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
    }
    public void setOutline(boolean outline) {
        mOutline = outline;
    }
    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }
    public void setWordKerning(float wordKerning) {
        mWordKerning = wordKerning;
    }
}
