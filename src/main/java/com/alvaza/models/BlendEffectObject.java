package com.alvaza.models;

/** A video blended over the recording: a mask, a chroma key or a screen blend, on a timeline range (seconds). */
public class BlendEffectObject {
    private String mediaPath;
    private EffectObjectType effectObjectType;
    private EffectMaskClipType maskClipType;
    /**
     * Stays 0 until setChromaColor is called.
     */
    private int chromaColor;
    private float timelineFrom;
    private float timelineTo;
    private boolean forceSWDecoder;

    public BlendEffectObject(String mediaPath, EffectObjectType effectObjectType, EffectMaskClipType maskClipType) {
        this.mediaPath = mediaPath;
        this.effectObjectType = effectObjectType;
        this.maskClipType = maskClipType;
    }
    /**
     * Leaves the path and both types null until they are set.
     */
    public BlendEffectObject() {
    }
    public int getChromaColor() {
        return chromaColor;
    }
    public void setChromaColor(int chromaColor) {
        this.chromaColor = chromaColor;
    }
    public EffectObjectType getEffectObjectType() {
        return effectObjectType;
    }
    public EffectMaskClipType getMaskClipType() {
        return maskClipType;
    }
    public String getMediaPath() {
        return mediaPath;
    }
    public float getTimelineFrom() {
        return timelineFrom;
    }
    public float getTimelineTo() {
        return timelineTo;
    }
    public void setTimelineRange(float from, float to) {
        // There is no order check: a range given end first is stored as is.
        this.timelineFrom = from;
        this.timelineTo = to;
    }
    public float getDuration() {
        // For example, 2.5 to 6 gives 3.5. It is 0 before a range is set, and negative if to is
        // before from.
        return timelineTo - timelineFrom;
    }
    public boolean isForceSWDecoder() {
        return forceSWDecoder;
    }
    public enum EffectObjectType {
        MASK, CHROMA, SCREEN
    }
    public enum EffectMaskClipType {
    MASK_CLIP_TB, 
    }
}
