package com.alvaza.models;

import com.alvaza.internal.editor.modal.VideoConfiguration;

public class VideoConfig {
    private int mVideoFrameRate;
    private int mVideoEncodingBitRate;
    private int mBackgroundColor;
    public void enableHWEncoder(boolean p0) {
    }
    public float getAspectRatio() {
        return 0f;
    }
    public Object getAudioConfiguration() {
        return null;
    }
    public VideoConfiguration getVideoConfiguration() {
        return null;
    }
    public Object getVideoDescription() {
        return null;
    }
    public Object getVideoHeight() {
        return null;
    }
    public Object getVideoWidth() {
        return null;
    }
    public boolean hasAudio() {
        return false;
    }
    public boolean isEnableHWEncoder() {
        return false;
    }
    public void setAspectRatio(int p0, float p1) {
    }
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }
    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        mVideoEncodingBitRate = videoEncodingBitRate;
    }
    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
    }
    public void setVideoSize(int p0, int p1) {
    }
}
