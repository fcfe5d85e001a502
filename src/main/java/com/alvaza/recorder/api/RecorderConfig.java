package com.alvaza.recorder.api;
import com.alvaza.recorder.RecorderSettings;
import com.alvaza.recorder.modal.AudioConfig;
import com.alvaza.recorder.modal.VideoConfig2;

/** The camera recording settings; setters chain. */
public class RecorderConfig extends RecorderSettings {
    private int videoWidth;
    private int videoHeight;
    private int videoFrameRate;
    private int videoBitrate;
    private int keyFrameTime;
    private boolean enableFront = true;
    private boolean enableBeautify;
    private boolean enableAutoFocus;
    private boolean enableAutoFocusRecording;
    private boolean enableHW = true;
    private AudioConfig audioConfig = new AudioConfig();
    private VideoConfig2 videoConfiguration = new VideoConfig2();

    public RecorderConfig setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        return this;
    }
    public RecorderConfig setVideoFrameRate(int frameRate) {
        videoFrameRate = frameRate;
        return this;
    }
    public RecorderConfig setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
        return this;
    }
    public RecorderConfig setKeyFrameTime(int seconds) {
        keyFrameTime = seconds;
        return this;
    }
    public RecorderConfig setEnableFront(boolean front) {
        enableFront = front;
        return this;
    }
    public RecorderConfig setEnableHW(boolean hw) {
        enableHW = hw;
        return this;
    }
    public RecorderConfig setEnableBeautify(boolean beautify) {
        enableBeautify = beautify;
        return this;
    }
    public RecorderConfig setEnableAutoFocus(boolean autoFocus) {
        enableAutoFocus = autoFocus;
        return this;
    }
    public RecorderConfig setEnableAutoFocusRecording(boolean autoFocusRecording) {
        enableAutoFocusRecording = autoFocusRecording;
        return this;
    }
    public AudioConfig getAudioConfig() {
        return audioConfig;
    }
    public VideoConfig2 getVideoConfiguration() {
        return videoConfiguration;
    }
    /** Takes over every setting of another config. */
    public void applyChange(RecorderConfig config) {
        videoWidth = config.videoWidth;
        videoHeight = config.videoHeight;
        videoFrameRate = config.videoFrameRate;
        videoBitrate = config.videoBitrate;
        keyFrameTime = config.keyFrameTime;
        enableFront = config.enableFront;
        enableBeautify = config.enableBeautify;
        enableAutoFocus = config.enableAutoFocus;
        enableAutoFocusRecording = config.enableAutoFocusRecording;
        enableHW = config.enableHW;
    }
    public int getVideoFrameRate() {
        return videoFrameRate;
    }
    public int getVideoBitrate() {
        return videoBitrate;
    }
    public int getKeyFrameTime() {
        return keyFrameTime;
    }
    public int getVideoHeight() {
        return videoHeight;
    }
    public int getVideoWidth() {
        return videoWidth;
    }
    public boolean isEnableFront() {
        return enableFront;
    }
    public boolean isEnableBeautify() {
        return enableBeautify;
    }
    public boolean isEnableAutoFocus() {
        return enableAutoFocus;
    }
    public boolean isEnableAutoFocusRecording() {
        return enableAutoFocusRecording;
    }
    public boolean isEnableHW() {
        return enableHW;
    }
}
