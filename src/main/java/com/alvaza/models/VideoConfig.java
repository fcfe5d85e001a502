package com.alvaza.models;

import com.alvaza.internal.editor.modal.VideoConfiguration;

public class VideoConfig {
    private int mVideoFrameRate;
    private int mVideoEncodingBitRate;
    private int mBackgroundColor;
    public void enableHWEncoder(boolean p0) {
    }
    public Object getAspectRatio() {
        return null;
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
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }
    public void setVideoEncodingBitRate(int videoEncodingBitRate) {
        mVideoEncodingBitRate = videoEncodingBitRate;
    }
    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
    }
}
