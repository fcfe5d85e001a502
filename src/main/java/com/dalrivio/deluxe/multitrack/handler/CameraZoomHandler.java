package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.hardware.Camera;

import com.alvaza.recorder.api.ICameraZoomHandler;

/**
 * Keeps the recorder camera's zoom: the engine hands over the camera it opened, asks for the
 * zoom to set and has it re-checked against what that camera supports.
 */
public class CameraZoomHandler implements ICameraZoomHandler {

    private Camera mCamera;
    private int mZoomValue;

    public CameraZoomHandler(Context context, Object object) {
    }

    @Override
    public int getZoomValue() {
        return mZoomValue;
    }

    /**
     * A camera without zoom, or with less than the current value, brings the zoom back into its
     * range.
     */
    @Override
    public void initializeZoom() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (!parameters.isZoomSupported()) {
                mZoomValue = 0;
            } else {
                mZoomValue = Math.max(0, Math.min(mZoomValue, parameters.getMaxZoom()));
            }
        } catch (RuntimeException e) {
            mZoomValue = 0;
        }
    }

    @Override
    public void setMainCamera(Camera mainCamera) {
        mCamera = mainCamera;
    }
}
