/*
 * Carries the look and placement of one text overlay: content, size, color, bold and italic flags,
 * an angle in degrees, and a center given as fractions. The default and text constructors center
 * it horizontally at a random vertical fraction. The copy constructor reads another instance
 * through its getters, and the Parcelable members let it travel in a Bundle or Intent.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {
    private String mContent;
    private float mSize = 60;
    private int mColor = Color.WHITE;

    private float mCenterX = 0.0f;
    private float mCenterY = 0.0f;
    private boolean mBold = false;
    private boolean mItalic = false;
    private float mAngle = 0.0f;

    public SubtitleInfo() {
        mContent = "字幕";
        mSize = 60;
        mColor = Color.WHITE;

        mCenterX = 0.5f;
        // Math.random() is in [0, 1), so the center Y lands in [0, 0.5).
        mCenterY = (float) Math.random() * 0.5f;
        mBold = false;
        mItalic = false;
        mAngle = 0.0f;
    }

    public SubtitleInfo(String text) {
        mContent = text;
        mSize = 60;
        mColor = Color.WHITE;

        mCenterX = 0.5f;
        mCenterY = (float) Math.random() * 0.5f;
        mBold = false;
        mItalic = false;
        mAngle = 0.0f;
    }

    public SubtitleInfo(SubtitleInfo subtitleInfo) {
        mContent = subtitleInfo.getContent();
        mSize = subtitleInfo.getSize();
        mColor = subtitleInfo.getColor();

        mCenterX = subtitleInfo.getCenterX();
        mCenterY = subtitleInfo.getCenterY();
        mBold = subtitleInfo.isBold();
        mItalic = subtitleInfo.isItalic();
        mAngle = subtitleInfo.getAngle();
    }

    public float getAngle() {
        return mAngle;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public int getColor() {
        return mColor;
    }

    public String getContent() {
        return mContent;
    }

    public float getSize() {
        return mSize;
    }

    public boolean isBold() {
        return mBold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    /**
     * Java's % keeps the sign of the dividend: 370 becomes 10, but -450 becomes -90, so stored
     * angles lie in (-360, 360).
     */
    public void setAngle(float angle) {
        angle = angle % 360;
        mAngle = angle;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
    }

    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. Each boolean is written
     * as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mCenterX);
        dest.writeFloat(mCenterY);
        dest.writeFloat(mAngle);
        dest.writeString(mContent);
        dest.writeInt(mColor);
        dest.writeByte((byte) (mBold ? 1 : 0));
        dest.writeByte((byte) (mItalic ? 1 : 0));
        dest.writeFloat(mSize);
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild instances and arrays; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
        @Override
        public SubtitleInfo createFromParcel(Parcel in) {
            return new SubtitleInfo(in);
        }

        @Override
        public SubtitleInfo[] newArray(int size) {
            return new SubtitleInfo[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote. Reordering only one side would shift every later
     * value into the wrong field.
     */
    public SubtitleInfo(Parcel in) {
        mCenterX = in.readFloat();
        mCenterY = in.readFloat();
        mAngle = in.readFloat();
        mContent = in.readString();
        mColor = in.readInt();
        mBold = in.readByte() != 0;
        mItalic = in.readByte() != 0;
        mSize = in.readFloat();
    }
}
