package com.alvaza.models.caption;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content and style of one caption item. drawItem reads its text colour, alpha, bold, italic,
 * underline, font file and background colour.
 */
public class CaptionItem implements Parcelable {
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
    private int mAlignmentHor;
    private int mAlignmentVer;
    public int getAlignmentHor() {
        return mAlignmentHor;
    }
    public int getAlignmentVer() {
        return mAlignmentVer;
    }
    /**
     * A fraction scaled by 255 when drawn. The default 0 draws the text fully transparent.
     */
    public float getAlpha() {
        return mAlpha;
    }
    public float getAngle() {
        return mAngle;
    }
    /**
     * The default 0 is a fully transparent colour, so no background shows.
     */
    public int getBackgroundColor() {
        return mBackgroundColor;
    }
    public String getFontFile() {
        return mFontFile;
    }
    public String getHintContent() {
        return mHintContent;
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
        return mShadowAlpha;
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
    private String mTextContent;
    public String getTextContent() {
        return mTextContent;
    }
    /** The text typed for the caption (the hint shows while it is empty). */
    public void setTextContent(String textContent) {
        mTextContent = textContent;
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
    /**
     * Sets both axes together; no setter changes just one.
     */
    public void setAlignment(int hor, int ver) {
        mAlignmentHor = hor;
        mAlignmentVer = ver;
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
        // Turns the shadow on but leaves its alpha as it was; setShadowAlpha sets that separately.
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
    public CaptionItem() {
    }
    /**
     * Must read in exactly the order writeToParcel writes. A field added on one side only makes
     * every later field read the wrong bytes.
     */
    protected CaptionItem(Parcel in) {
        mHintContent = in.readString();
        mTextContent = in.readString();
        mShadowAlpha = in.readFloat();
        mKtvColor = in.readInt();
        mAngle = in.readFloat();
        // A null show rect is written as null and read back as null.
        mShowRect = in.readParcelable(RectF.class.getClassLoader());
        mShadowColor = in.readInt();
        mShadowRadius = in.readFloat();
        mShadowDistance = in.readFloat();
        mShadowAngle = in.readFloat();
        // Each boolean travels as one byte, 1 for true, and any non-zero byte reads as true.
        mUnderline = in.readByte() != 0;
        mShadow = in.readByte() != 0;
        mOutline = in.readByte() != 0;
        mItalic = in.readByte() != 0;
        mBold = in.readByte() != 0;
        mWordKerning = in.readFloat();
        mTextColor = in.readInt();
        mOutlineWidth = in.readFloat();
        mOutlineColor = in.readInt();
        mLineSpacing = in.readFloat();
        mFontFile = in.readString();
        mBackgroundColor = in.readInt();
        mAlpha = in.readFloat();
        mAlignmentHor = in.readInt();
        mAlignmentVer = in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHintContent);
        dest.writeString(mTextContent);
        dest.writeFloat(mShadowAlpha);
        dest.writeInt(mKtvColor);
        dest.writeFloat(mAngle);
        dest.writeParcelable(mShowRect, flags);
        dest.writeInt(mShadowColor);
        dest.writeFloat(mShadowRadius);
        dest.writeFloat(mShadowDistance);
        dest.writeFloat(mShadowAngle);
        dest.writeByte((byte) (mUnderline ? 1 : 0));
        dest.writeByte((byte) (mShadow ? 1 : 0));
        dest.writeByte((byte) (mOutline ? 1 : 0));
        dest.writeByte((byte) (mItalic ? 1 : 0));
        dest.writeByte((byte) (mBold ? 1 : 0));
        dest.writeFloat(mWordKerning);
        dest.writeInt(mTextColor);
        dest.writeFloat(mOutlineWidth);
        dest.writeInt(mOutlineColor);
        dest.writeFloat(mLineSpacing);
        dest.writeString(mFontFile);
        dest.writeInt(mBackgroundColor);
        dest.writeFloat(mAlpha);
        dest.writeInt(mAlignmentHor);
        dest.writeInt(mAlignmentVer);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * CaptionExtObject also uses this to read its list of items.
     */
    public static final Creator<CaptionItem> CREATOR = new Creator<CaptionItem>() {
        @Override
        public CaptionItem createFromParcel(Parcel in) {
            return new CaptionItem(in);
        }

        @Override
        public CaptionItem[] newArray(int size) {
            return new CaptionItem[size];
        }
    };
}
