/*
 * Holds one key frame of an object's animation: when it applies, plus its scale, rotation,
 * position rect, four corner points, clip, alpha, easing and mask key frame. It is passed between
 * components as a Parcelable and duplicated through copy. The parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class AnimationObject implements Cloneable, Parcelable {
    /**
     * Not written to the parcel, so a key frame read back from a parcel has no tag.
     */
    private Object mTAG;
    /**
     * The no-argument constructor leaves scale, alpha and time at 0 and every object field null.
     */
    private float mScale;
    private int mRotate;
    private RectF mRectPosition;
    private MaskObject.KeyFrame mKeyFrame;
    private AnimationInterpolation mAnimationInterpolation;
    private PointF mLt;
    private PointF mRt;
    private PointF mLb;
    private PointF mRb;
    private Rect mClipRect;
    private float mAtTime;
    private float mAlpha;
    /** How values ease towards this key frame; saved templates store the ordinal. */
    public enum AnimationInterpolation {
        Linear, EaseIn, EaseOut, EaseInOut
    }
    /** A key frame at atTime seconds into its object. */
    public AnimationObject(float atTime) {
        mAtTime = atTime;
    }
    public AnimationObject(int atTime) {
        this((float) atTime);
    }
    public AnimationObject() {
    }

    protected AnimationObject(Parcel in) {
        mScale = in.readFloat();
        mRotate = in.readInt();
        mRectPosition = in.readParcelable(RectF.class.getClassLoader());
        int interpolation = in.readInt();
        // -1 stands for null; any other value indexes values(), so reordering the enum constants
        // changes what stored ordinals mean.
        mAnimationInterpolation = interpolation < 0 ? null : AnimationInterpolation.values()[interpolation];
        mLt = in.readParcelable(PointF.class.getClassLoader());
        mRt = in.readParcelable(PointF.class.getClassLoader());
        mLb = in.readParcelable(PointF.class.getClassLoader());
        mRb = in.readParcelable(PointF.class.getClassLoader());
        mClipRect = in.readParcelable(Rect.class.getClassLoader());
        mAtTime = in.readFloat();
        mAlpha = in.readFloat();
        // Read last because writeToParcel writes it last; a new field must go in the same place in
        // both methods.
        mKeyFrame = in.readParcelable(MaskObject.KeyFrame.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mScale);
        dest.writeInt(mRotate);
        dest.writeParcelable(mRectPosition, flags);
        dest.writeInt(mAnimationInterpolation == null ? -1 : mAnimationInterpolation.ordinal());
        dest.writeParcelable(mLt, flags);
        dest.writeParcelable(mRt, flags);
        dest.writeParcelable(mLb, flags);
        dest.writeParcelable(mRb, flags);
        dest.writeParcelable(mClipRect, flags);
        dest.writeFloat(mAtTime);
        dest.writeFloat(mAlpha);
        dest.writeParcelable(mKeyFrame, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel in) {
            return new AnimationObject(in);
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };
    public AnimationObject copy() {
        try {
            // A shallow clone: the RectF, the PointFs, the Rect, the mask key frame and the tag
            // are shared, so mutating one of them on the copy also changes the original. Give the
            // copy new objects through the setters instead.
            return (AnimationObject) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the checked exception is only
            // wrapped.
            throw new IllegalStateException(e);
        }
    }
    public float getAlpha() {
        return mAlpha;
    }
    public AnimationInterpolation getAnimationInterpolation() {
        return mAnimationInterpolation;
    }
    public void setAnimationInterpolation(AnimationInterpolation animationInterpolation) {
        mAnimationInterpolation = animationInterpolation;
    }
    public float getAtTime() {
        return mAtTime;
    }
    public Rect getClipRect() {
        // Getters return the stored objects, not copies.
        return mClipRect;
    }
    public MaskObject.KeyFrame getKeyFrame() {
        return mKeyFrame;
    }
    public PointF getLb() {
        return mLb;
    }
    public PointF getLt() {
        return mLt;
    }
    public PointF getRb() {
        return mRb;
    }
    public RectF getRectPosition() {
        return mRectPosition;
    }
    public int getRotate() {
        return mRotate;
    }
    public PointF getRt() {
        return mRt;
    }
    public float getScale() {
        return mScale;
    }
    public Object getTAG() {
        return mTAG;
    }
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }
    public void setAtTime(float atTime) {
        mAtTime = atTime;
    }
    public void setClipRect(Rect clipRect) {
        mClipRect = clipRect;
    }
    public void setKeyFrame(MaskObject.KeyFrame keyFrame) {
        mKeyFrame = keyFrame;
    }
    public void setRectPosition(RectF rectPosition) {
        mRectPosition = rectPosition;
    }
    public void setRotate(int rotate) {
        mRotate = rotate;
    }
    public void setScale(float scale) {
        mScale = scale;
    }
    /** Corners as fractions of the container: left-top, right-top, left-bottom, right-bottom. */
    public void setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        mLt = lt;
        mRt = rt;
        mLb = lb;
        mRb = rb;
    }
    public void setTAG(Object tag) {
        mTAG = tag;
    }
}
