package com.alvaza.recorder.api;

public class RecorderConfig {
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
