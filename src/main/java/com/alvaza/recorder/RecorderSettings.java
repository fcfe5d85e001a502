package com.alvaza.recorder;

import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.recorder.modal.VideoConfig2;

/** The settings the camera core reads while it opens and previews. */
public abstract class RecorderSettings {
    private AspectRatioFitMode aspectRatioFitMode;
    private int exposureCompensation;
    /**
     * The preview frame rate is 30 fps by default.
     */
    private float previewFrameRate = 30f;
    private boolean enableCameraAutoClip;
    private boolean enableLowPreview;
    private boolean enableRecordingHint;
    private boolean enableSimulateRecord;
    private boolean toggleVideoStabilization;

    public abstract VideoConfig2 getVideoConfiguration();

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }
    /** The recorded frame's aspect ratio, width over height. */
    public float getClipConfig() {
        // Float division: 1280x720 gives 1.78. A zero height gives Infinity, or NaN if both are 0,
        // rather than throwing.
        return getOutputWidth() / (float) getOutputHeight();
    }
    public int getExposureCompensation() {
        return exposureCompensation;
    }
    public void setExposureCompensation(int exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }
    public int getLongestSide() {
        // Independent of orientation: 720x1280 gives 1280 here and 720 from getShortestSide.
        return Math.max(getOutputWidth(), getOutputHeight());
    }
    public int getOutputHeight() {
        // Output and preview sizes are read from getVideoConfiguration on every call, so it must
        // never return null.
        return getVideoConfiguration().getHeight();
    }
    public int getOutputWidth() {
        return getVideoConfiguration().getWidth();
    }
    public int getPreviewWidth() {
        return getVideoConfiguration().getPreviewWidth();
    }
    public int getPreviewHeight() {
        return getVideoConfiguration().getPreviewHeight();
    }
    public float getPreviewFrameRate() {
        return previewFrameRate;
    }
    public int getShortestSide() {
        return Math.min(getOutputWidth(), getOutputHeight());
    }
    public boolean isEnableCameraAutoClip() {
        return enableCameraAutoClip;
    }
    public boolean isEnableLowPreview() {
        return enableLowPreview;
    }
    public boolean isEnableRecordingHint() {
        return enableRecordingHint;
    }
    public boolean isEnableSimulateRecord() {
        return enableSimulateRecord;
    }
    public boolean isToggleVideoStabilization() {
        return toggleVideoStabilization;
    }
}
