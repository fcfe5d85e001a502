package com.alvaza.models.caption;

import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;

import android.graphics.PointF;

public class CaptionAnimation {
    public CaptionAnimation(CaptionAnimationType animationType) {
        mAnimationTypeIn = animationType;
    }
    public CaptionAnimation() {
    }
    private CaptionAnimationType mAnimationTypeIn;
    private float mFadeOut;
    private float mFadeIn;
    private CaptionAnimationType mAnimationTypeOut;
    private float mInDuration;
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
    public PointF getPushEndPointF() {
        return null;
    }
    public PointF getPushStartPointF() {
        return null;
    }
    public float getZoomIn() {
        return 0f;
    }
    public float getZoomOut() {
        return 0f;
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
    public void setExpandIn(float p0, boolean p1) {
    }
    public void setExpandOut(float p0, boolean p1) {
    }
    public void setFadeIn(float fadeIn) {
        mFadeIn = fadeIn;
    }
    public void setFadeOut(float fadeOut) {
        mFadeOut = fadeOut;
    }
    public void setMoveIn(PointF p0, float p1) {
    }
    public void setMoveOut(PointF p0, float p1) {
    }
    public void setZoomIn(float p0, float p1) {
    }
    public void setZoomOut(float p0, float p1) {
    }
    public enum CaptionAnimationType {
    MO_ANIMATION_TYPE_EXPAND, MO_ANIMATION_TYPE_FADE, MO_ANIMATION_TYPE_MOVE, MO_ANIMATION_TYPE_ZOOM, 
    }
}
