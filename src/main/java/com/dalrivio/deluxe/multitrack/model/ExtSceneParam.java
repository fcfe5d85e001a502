package com.dalrivio.deluxe.multitrack.model;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The canvas behind a scene's media, kept as the scene's tag: a colour, a picture or the blurred
 * media (a blur of -1 means no blurred background), plus the media's angle and place on it.
 */
public class ExtSceneParam implements Parcelable {

    /**
     * Defaults: black, no picture, no blur, no angle and no place set.
     */
    private int mColor = Color.BLACK;
    private String mBgPath;
    private float mBgBlur = -1;
    private float mAngle;
    private RectF mMediaShowRectF;

    public ExtSceneParam() {
    }

    public ExtSceneParam(ExtSceneParam other) {
        mColor = other.mColor;
        mBgPath = other.mBgPath;
        mBgBlur = other.mBgBlur;
        mAngle = other.mAngle;
        // The rectangle is copied, so moving the media in the copy does not move it in the
        // original. The setter and getter, by contrast, hand over the stored rectangle itself.
        mMediaShowRectF = other.mMediaShowRectF == null ? null : new RectF(other.mMediaShowRectF);
    }

    public ExtSceneParam copy() {
        return new ExtSceneParam(this);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getBgPath() {
        return mBgPath;
    }

    public void setBgPath(String bgPath) {
        mBgPath = bgPath;
    }

    public float getBgBlur() {
        return mBgBlur;
    }

    public void setBgBlur(float bgBlur) {
        mBgBlur = bgBlur;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public RectF getMediaShowRectF() {
        return mMediaShowRectF;
    }

    public void setMediaShowRectF(RectF mediaShowRectF) {
        mMediaShowRectF = mediaShowRectF;
    }

    /**
     * Same order as writeToParcel. A null rectangle is written as null and read back as null.
     */
    protected ExtSceneParam(Parcel in) {
        mColor = in.readInt();
        mBgPath = in.readString();
        mBgBlur = in.readFloat();
        mAngle = in.readFloat();
        mMediaShowRectF = in.readParcelable(RectF.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mColor);
        dest.writeString(mBgPath);
        dest.writeFloat(mBgBlur);
        dest.writeFloat(mAngle);
        dest.writeParcelable(mMediaShowRectF, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtSceneParam> CREATOR = new Creator<ExtSceneParam>() {
        @Override
        public ExtSceneParam createFromParcel(Parcel in) {
            return new ExtSceneParam(in);
        }

        @Override
        public ExtSceneParam[] newArray(int size) {
            return new ExtSceneParam[size];
        }
    };
}
