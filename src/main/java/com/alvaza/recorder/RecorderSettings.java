package com.alvaza.recorder;

import com.alvaza.models.AspectRatioFitMode;

public class RecorderSettings {
    public AspectRatioFitMode getAspectRatioFitMode() {
        return null;
    }
    public Object getClipConfig() {
        return null;
    }
    public int getExposureCompensation() {
        return 0;
    }
    public Object getLongestSide() {
        return null;
    }
    public int getOutputHeight() {
        return 0;
    }
    public int getOutputWidth() {
        return 0;
    }
    public float getPreviewFrameRate() {
        return 0f;
    }
    public Object getShortestSide() {
        return null;
    }
    public int getVideoConfiguration() {
        return 0;
    }
    public boolean isEnableCameraAutoClip() {
        return false;
    }
    public boolean isEnableLowPreview() {
        return false;
    }
    public boolean isEnableRecordingHint() {
        return false;
    }
    public boolean isEnableSimulateRecord() {
        return false;
    }
    public boolean isToggleVideoStabilization() {
        return false;
    }
}
