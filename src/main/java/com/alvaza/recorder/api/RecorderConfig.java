package com.alvaza.recorder.api;
import com.alvaza.recorder.modal.AudioConfig;
import com.alvaza.recorder.modal.VideoConfig2;

public class RecorderConfig {
    public void setVideoSize(Object p0, Object p1) {
    }
    public AudioConfig getAudioConfig() {
        return null;
    }
    public VideoConfig2 getVideoConfiguration() {
        return null;
    }
    public void applyChange(RecorderConfig config) {
    }
    public Object getVideoFrameRate() {
        return null;
    }
    public int getVideoHeight() {
        return 0;
    }
    public int getVideoWidth() {
        return 0;
    }
    public boolean isEnableHW() {
        return false;
    }
}
