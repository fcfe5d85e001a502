package com.alvaza.recorder.api;

import android.hardware.Camera;

public interface ICameraZoomHandler {
    /**
     * Zoom for a legacy android.hardware.Camera, set with setMainCamera.
     */
    int getZoomValue();
    void initializeZoom();
    void setMainCamera(Camera mainCamera);
}
