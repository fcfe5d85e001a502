package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class AnimationObject implements Cloneable {
    private Object mTAG;
    private float mScale;
    private int mRotate;
    private RectF mRectPosition;
    private Object mKeyFrame;
    private Rect mClipRect;
    private float mAtTime;
    private float mAlpha;
    public Object AnimationInterpolation;
    public static class AnimationInterpolation {
        public Object ordinal() {
            return null;
        }
    }
    public AnimationObject(float p0) {
    }
    public AnimationObject(int p0) {
    }
    public AnimationObject() {
    }
    public AnimationObject copy() {
        try {
            return (AnimationObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public float getAlpha() {
        return mAlpha;
    }
    public Object getAnimationInterpolation() {
        return null;
    }
    public float getAtTime() {
        return mAtTime;
    }
    public Rect getClipRect() {
        return mClipRect;
    }
    public Object getKeyFrame() {
        return mKeyFrame;
    }
    public Object getLb() {
        return null;
    }
    public Object getLt() {
        return null;
    }
    public PointF getRb() {
        return null;
    }
    public RectF getRectPosition() {
        return mRectPosition;
    }
    public int getRotate() {
        return mRotate;
    }
    public PointF getRt() {
        return null;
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
    public void setKeyFrame(Object keyFrame) {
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
    public void setShowPointFs(PointF p0, PointF p1, PointF p2, PointF p3) {
    }
    public void setTAG(Object tAG) {
        mTAG = tAG;
    }
}
