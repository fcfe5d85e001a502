package com.alvaza.models;

public class BlendEffectObject {
    public Object getChromaColor() {
        return null;
    }
    public Object getEffectObjectType() {
        return null;
    }
    public Object getMaskClipType() {
        return null;
    }
    public Object getMediaPath() {
        return null;
    }
    public Object getTimelineFrom() {
        return null;
    }
    public Object getTimelineTo() {
        return null;
    }
    public boolean isForceSWDecoder() {
        return false;
    }
    public enum EffectMaskClipType {
    }
}
