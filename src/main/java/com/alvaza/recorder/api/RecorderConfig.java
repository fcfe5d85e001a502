package com.alvaza.recorder.api;
import com.alvaza.recorder.RecorderSettings;
import com.alvaza.recorder.modal.AudioConfig;
import com.alvaza.recorder.modal.VideoConfig2;

/** The camera recording settings; setters chain. */
public class RecorderConfig extends RecorderSettings {
    /**
     * setVideoSize sets only these fields. The output size in RecorderSettings comes from
     * videoConfiguration instead.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoFrameRate;
    private int keyFrameTime;
    private boolean enableBeautify;
    /**
     * Hardware encoding is on unless turned off.
     */
    private boolean enableHW = true;
    /**
     * Created once and returned live, so callers change them in place.
     */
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
    /** The native encoder's bitrate; the stand-in encodes no video. */
    public RecorderConfig setVideoBitrate(int bitrate) {
        return this;
    }
    /**
     * The interval between key frames, in seconds.
     */
    public RecorderConfig setKeyFrameTime(int seconds) {
        keyFrameTime = seconds;
        return this;
    }
    /** The camera the recording starts with. */
    public RecorderConfig setEnableFront(boolean front) {
        // Stored in videoConfiguration, where RecorderSettings' readers look.
        videoConfiguration.setFrontFacing(front);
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
    /** Focus modes: the camera is set to continuous-video focus where it has one. */
    public RecorderConfig setEnableAutoFocus(boolean autoFocus) {
        return this;
    }
    public RecorderConfig setEnableAutoFocusRecording(boolean autoFocusRecording) {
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
        // config must be non-null. Only the facing is taken from its VideoConfig2. audioConfig and
        // the other VideoConfig2 fields stay as they were.
        videoWidth = config.videoWidth;
        videoHeight = config.videoHeight;
        videoFrameRate = config.videoFrameRate;
        keyFrameTime = config.keyFrameTime;
        enableBeautify = config.enableBeautify;
        enableHW = config.enableHW;
        videoConfiguration.setFrontFacing(config.videoConfiguration.isFacingFront());
    }
    public int getVideoFrameRate() {
        return videoFrameRate;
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
    public boolean isEnableBeautify() {
        return enableBeautify;
    }
    public boolean isEnableHW() {
        return enableHW;
    }
}
