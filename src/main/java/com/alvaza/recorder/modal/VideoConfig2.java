package com.alvaza.recorder.modal;

public class VideoConfig2 {
    public Object getBitRate() {
        return null;
    }
    public Object getFrameRate() {
        return null;
    }
    public Object getHeight() {
        return null;
    }
    public void getNativeConfig() {
    }
    public Object getPreviewHeight() {
        return null;
    }
    public Object getPreviewWidth() {
        return null;
    }
    public Object getScale() {
        return null;
    }
    public void getSourceHeight() {
    }
    public void getSourceWidth() {
    }
    public Object getWidth() {
        return null;
    }
    public void setPreviewSize(int p0, int p1) {
    }
    public void setSize(int p0, int p1) {
    }
    public void setVideoSize(int p0, int p1) {
    }
}
