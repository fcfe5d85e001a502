package com.alvaza.models;

public class BlendEffectObject {
    public BlendEffectObject(Object p0, Object p1, Object p2) {
    }
    public BlendEffectObject() {
    }
    public Object getChromaColor() {
        return null;
    }
    public Object getEffectObjectType() {
        return null;
    }
    public Object getMaskClipType() {
        return null;
    }
    public String getMediaPath() {
        return null;
    }
    public Object getTimelineFrom() {
        return null;
    }
    public float getTimelineTo() {
        return 0f;
    }
    public boolean isForceSWDecoder() {
        return false;
    }
    public enum EffectMaskClipType {
    MASK_CLIP_TB, 
    }
}
