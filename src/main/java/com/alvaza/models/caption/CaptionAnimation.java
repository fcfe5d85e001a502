package com.alvaza.models.caption;

import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;

import android.graphics.PointF;

public class CaptionAnimation {
    public CaptionAnimation(CaptionAnimationType p0) {
    }
    public CaptionAnimation() {
    }
    private Object mAnimationTypeIn;
    private float mFadeOut;
    private float mFadeIn;
    private Object mAnimationTypeOut;
    public CaptionAnimation getAnimationType() {
        return this;
    }
    public Object getAnimationTypeOut() {
        return mAnimationTypeOut;
    }
    public float getFadeIn() {
        return mFadeIn;
    }
    public float getFadeOut() {
        return mFadeOut;
    }
    public float getInDuration() {
        return 0f;
    }
    public Object getOutDuration() {
        return null;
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
    public void setAnimationTypeIn(Object animationTypeIn) {
        mAnimationTypeIn = animationTypeIn;
    }
    public void setAnimationTypeOut(Object animationTypeOut) {
        mAnimationTypeOut = animationTypeOut;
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
