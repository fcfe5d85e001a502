package com.alvaza.recorder.modal;

public class VideoConfig2 {
    public int getBitRate() {
        return 0;
    }
    public int getFrameRate() {
        return 0;
    }
    public Object getHeight() {
        return null;
    }
    public Object getNativeConfig() {
        return null;
    }
    public int getPreviewHeight() {
        return 0;
    }
    public int getPreviewWidth() {
        return 0;
    }
    public float getScale() {
        return 0f;
    }
    public Object getSourceHeight() {
        return null;
    }
    public Object getSourceWidth() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
    public void setPreviewSize(int p0, int p1) {
    }
    public int setSize(int p0, int p1) {
        return 0;
    }
    public void setVideoSize(int p0, int p1) {
    }
}
