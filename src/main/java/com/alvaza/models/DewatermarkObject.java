package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;
import android.graphics.RectF;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.DewatermarkObject.Type;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.caption.CaptionLiteObject;

public class DewatermarkObject implements Cloneable {
    private Object mBindInternalObject;
    private float mTimelineStart;
    private float mTimelineEnd;
    private Type mMOType;
    public Object quitEditCaptionMode(boolean p0) {
        return null;
    }
    public Object remove() {
        return null;
    }
    private RectF mMORectF;
    private int mParentWidth;
    private int mParentHeight;
    /** Size (px) of the preview the area is edited on. */
    public void setParentSize(int width, int height) {
        mParentWidth = width;
        mParentHeight = height;
    }
    public void setMOType(Type mOType) throws InvalidArgumentException {
        mMOType = mOType;
    }
    /** Sets the kind and the area (fractions of the frame) to blur, pixelate or cover. */
    public void setMORectF(Type type, RectF rectF) throws InvalidArgumentException {
        mMOType = type;
        mMORectF = rectF;
    }
    public void setTimelineRange(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
    }
    public void setVirtualVideo(Object p0, VirtualVideoView p1) throws InvalidArgumentException {
    }
    public void bindInternalObject(Object object) {
        mBindInternalObject = object;
    }
    public DewatermarkObject copy() {
        try {
            return (DewatermarkObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    public AnimationEffects createEffect() {
        return null;
    }
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }
    public CaptionLiteObject getLiteObject() {
        return null;
    }
    public float getTimelineEnd() {
        return mTimelineEnd;
    }
    public float getTimelineStart() {
        return mTimelineStart;
    }
    public Type getType() {
        return mMOType;
    }
    public float getValue() {
        return 0f;
    }
    public void recycle() {
    }
    public enum Type {
        blur, mosaic, watermark
    }
}
