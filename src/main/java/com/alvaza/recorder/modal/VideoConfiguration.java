package com.alvaza.recorder.modal;

/** The recorder's video size, preview size, source size, rate and camera facing. */
public class VideoConfiguration {
    private int width = 640;
    private int height = 480;
    private int previewWidth = 640;
    private int previewHeight = 480;
    /**
     * Starts at 0; no setter here changes it.
     */
    private int bitRate;
    private int frameRate = 30;
    /**
     * Starts at 1; no setter here changes it.
     */
    private float scale = 1f;
    private int sourceWidth = 640;
    private int sourceHeight = 480;
    private boolean facingFront;

    public int getBitRate() {
        return bitRate;
    }
    public int getFrameRate() {
        return frameRate;
    }
    public int getHeight() {
        return height;
    }
    /**
     * Returns this object itself, not a copy.
     */
    public Object getNativeConfig() {
        return this;
    }
    public int getPreviewHeight() {
        return previewHeight;
    }
    public int getPreviewWidth() {
        return previewWidth;
    }
    public float getScale() {
        return scale;
    }
    public int getSourceHeight() {
        return sourceHeight;
    }
    public int getSourceWidth() {
        return sourceWidth;
    }
    public void setSourceSize(int width, int height) {
        this.sourceWidth = width;
        this.sourceHeight = height;
    }
    public int getWidth() {
        return width;
    }
    public boolean isFacingFront() {
        return facingFront;
    }
    public void setFrontFacing(boolean facingFront) {
        this.facingFront = facingFront;
    }
    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    /**
     * Same as setSize; the preview and source sizes stay as they are.
     */
    public void setVideoSize(int width, int height) {
        setSize(width, height);
    }
}
