/*
 * Describes how a caption enters and leaves: an in and an out animation type, their durations,
 * fade amounts, move start and end points, and zoom scales. The typed setters and the move, zoom
 * and expand setters all write the same in or out duration, so the last call made sets it. Types
 * are stored in a Parcel by ordinal, with -1 for none.
 */
package com.alvaza.models.caption;

import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class CaptionAnimation implements Parcelable {
    /**
     * Sets only the entry type; durations, fades, points and zooms stay at 0 or null.
     */
    public CaptionAnimation(CaptionAnimationType animationType) {
        mAnimationTypeIn = animationType;
    }
    public CaptionAnimation() {
    }
    private CaptionAnimationType mAnimationTypeIn;
    private float mFadeOut;
    private float mFadeIn;
    private CaptionAnimationType mAnimationTypeOut;
    /**
     * One entry duration shared by setAnimationTypeIn, setExpandIn, setMoveIn and setZoomIn; e.g.
     * setZoomIn(0.5f, 1f) followed by setMoveIn(p, 2f) leaves it at 2.
     */
    private float mInDuration;
    /**
     * The exit counterpart, written by the matching Out setters.
     */
    private float mOutDuration;
    public CaptionAnimationType getAnimationType() {
        return mAnimationTypeIn;
    }
    public CaptionAnimationType getAnimationTypeOut() {
        return mAnimationTypeOut;
    }
    public float getFadeIn() {
        return mFadeIn;
    }
    public float getFadeOut() {
        return mFadeOut;
    }
    public float getInDuration() {
        return mInDuration;
    }
    public float getOutDuration() {
        return mOutDuration;
    }
    private PointF mPushStartPointF;
    private PointF mPushEndPointF;
    private float mZoomIn;
    private float mZoomOut;
    public PointF getPushEndPointF() {
        return mPushEndPointF;
    }
    public PointF getPushStartPointF() {
        return mPushStartPointF;
    }
    public float getZoomIn() {
        return mZoomIn;
    }
    public float getZoomOut() {
        return mZoomOut;
    }
    public void setAnimationTypeIn(CaptionAnimationType animationTypeIn) {
        mAnimationTypeIn = animationTypeIn;
    }
    public void setAnimationTypeOut(CaptionAnimationType animationTypeOut) {
        mAnimationTypeOut = animationTypeOut;
    }
    /** Entry animation of the given type lasting duration seconds. */
    public void setAnimationTypeIn(CaptionAnimationType animationTypeIn, float duration) {
        mAnimationTypeIn = animationTypeIn;
        mInDuration = duration;
    }
    public void setAnimationTypeOut(CaptionAnimationType animationTypeOut, float duration) {
        mAnimationTypeOut = animationTypeOut;
        mOutDuration = duration;
    }
    public void setExpandIn(float duration, boolean enable) {
        mInDuration = duration;
    }
    public void setExpandOut(float duration, boolean enable) {
        mOutDuration = duration;
    }
    public void setFadeIn(float fadeIn) {
        mFadeIn = fadeIn;
    }
    public void setFadeOut(float fadeOut) {
        mFadeOut = fadeOut;
    }
    /** Moves in from this point (fractions of the preview) over duration seconds. */
    public void setMoveIn(PointF start, float duration) {
        mPushStartPointF = start;
        mInDuration = duration;
    }
    public void setMoveOut(PointF end, float duration) {
        mPushEndPointF = end;
        mOutDuration = duration;
    }
    /** Grows from this scale over duration seconds. */
    public void setZoomIn(float zoom, float duration) {
        mZoomIn = zoom;
        mInDuration = duration;
    }
    public void setZoomOut(float zoom, float duration) {
        mZoomOut = zoom;
        mOutDuration = duration;
    }
    /** In the order the editor numbers them (1 move, 2 zoom, 3 expand, 4 fade). */
    public enum CaptionAnimationType {
    MO_ANIMATION_TYPE_MOVE, MO_ANIMATION_TYPE_ZOOM, MO_ANIMATION_TYPE_EXPAND, MO_ANIMATION_TYPE_FADE, 
    }
    protected CaptionAnimation(Parcel in) {
        int animationTypeInIndex = in.readInt();
        // -1 marks no type; any other value indexes the enum constants.
        mAnimationTypeIn = animationTypeInIndex < 0 ? null : CaptionAnimationType.values()[animationTypeInIndex];
        // Fade out comes before fade in, both here and in writeToParcel, and the two must stay in
        // step.
        mFadeOut = in.readFloat();
        mFadeIn = in.readFloat();
        int animationTypeOutIndex = in.readInt();
        mAnimationTypeOut = animationTypeOutIndex < 0 ? null : CaptionAnimationType.values()[animationTypeOutIndex];
        mInDuration = in.readFloat();
        mOutDuration = in.readFloat();
        mPushStartPointF = in.readParcelable(PointF.class.getClassLoader());
        mPushEndPointF = in.readParcelable(PointF.class.getClassLoader());
        mZoomIn = in.readFloat();
        mZoomOut = in.readFloat();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAnimationTypeIn == null ? -1 : mAnimationTypeIn.ordinal());
        dest.writeFloat(mFadeOut);
        dest.writeFloat(mFadeIn);
        dest.writeInt(mAnimationTypeOut == null ? -1 : mAnimationTypeOut.ordinal());
        dest.writeFloat(mInDuration);
        dest.writeFloat(mOutDuration);
        // Either point may be null; writeParcelable records that, and readParcelable gives null
        // back.
        dest.writeParcelable(mPushStartPointF, flags);
        dest.writeParcelable(mPushEndPointF, flags);
        dest.writeFloat(mZoomIn);
        dest.writeFloat(mZoomOut);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<CaptionAnimation> CREATOR = new Creator<CaptionAnimation>() {
        @Override
        public CaptionAnimation createFromParcel(Parcel in) {
            return new CaptionAnimation(in);
        }

        @Override
        public CaptionAnimation[] newArray(int size) {
            return new CaptionAnimation[size];
        }
    };
}
