package com.alvaza.internal.editor.modal;

public class AudioObject {
    private int mTrackType;
    private boolean mStatic;
    private byte mNsLevel;
    private int mMixFactor;
    public Object getPath() {
        return null;
    }
    public Object getTrimEnd() {
        return null;
    }
    public Object getTrimStart() {
        return null;
    }
    public void release() {
    }
    public void setFilter(int p0, Object p1) {
    }
    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }
    public void setNsLevel(byte nsLevel) {
        mNsLevel = nsLevel;
    }
    public void setStatic(boolean staticValue) {
        mStatic = staticValue;
    }
    public void setTrackType(int trackType) {
        mTrackType = trackType;
    }
    public static class AudioFilter {
        public enum ReverbOption {
        }
    }
}
