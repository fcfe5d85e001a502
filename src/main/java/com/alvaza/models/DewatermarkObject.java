package com.alvaza.models;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.DewatermarkObject.Type;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.caption.CaptionLiteObject;

public class DewatermarkObject {
    private Type mMOType;
    public Object quitEditCaptionMode(boolean p0) {
        return null;
    }
    public Object remove() {
        return null;
    }
    public void setMOType(Type mOType) {
        mMOType = mOType;
    }
    public void setTimelineRange(float p0, float p1) {
    }
    public void setVirtualVideo(Object p0, VirtualVideoView p1) {
    }
    public void bindInternalObject(Object p0) {
    }
    public DewatermarkObject copy() {
        return this;
    }
    public AnimationEffects createEffect() {
        return null;
    }
    public Object getBindInternalObject() {
        return null;
    }
    public CaptionLiteObject getLiteObject() {
        return null;
    }
    public float getTimelineEnd() {
        return 0f;
    }
    public float getTimelineStart() {
        return 0f;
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
