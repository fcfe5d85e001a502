/*
 * Drives the legacy android.hardware.Camera API: it opens a front or back camera, picks a preview
 * size and streams frames into a SurfaceTexture built on a GL texture id. openCamera has to run
 * before startPreview for frames to flow, and updateTexImage needs startPreview to have created
 * the texture. switchCamera closes the camera and reopens it facing the other way, using the size
 * kept in mPreviewSize. releaseCamera also frees the texture, while closeCamera leaves it.
 */
package com.dalrivio.deluxe.multitrack.demo.live;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.alvaza.BaseVirtual;

import java.io.IOException;
import java.util.List;

public class CameraHelper {
    public static final String TAG = "Camera";
    private final BaseVirtual.Size mPreviewSize = new BaseVirtual.Size(0, 0);
    private Camera mCamera;
    private SurfaceTexture mCameraTexture;
    private boolean mIsFrontCamera = true;

    /**
     * The requested size is used only if it appears exactly in the supported list. Otherwise the
     * preferred video preview size is used, and if that is null the parameters keep their current
     * size. For example, asking for 1000x700 on a device without it falls back to the preferred
     * size.
     */
    private void choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : sizes) {
            if (s.width == width && s.height == height) {
                parameters.setPreviewSize(width, height);
                return;
            }
        }
        if (size != null)
            parameters.setPreviewSize(size.width, size.height);
    }

    public void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    /**
     * Returns at once if a camera is already open, so the facing and size can only change after
     * closeCamera. The first camera with the wanted facing is opened. If none matches,
     * Camera.open() is tried, and a null result leaves the helper without a camera.
     */
    public void openCamera(boolean isFrontCamera, int width, int height) {
        if (mCamera != null) {
            return;
        }
        // Stored before opening so switchCamera can reuse the size even if this open fails.
        mPreviewSize.set(width, height);
        mIsFrontCamera = isFrontCamera;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (mIsFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(i);
                break;
            } else if (!mIsFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCamera = Camera.open(i);
                break;
            }
        }
        if (mCamera == null) {
            mCamera = Camera.open();
        }
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        choosePreviewSize(parameters, width, height);
        parameters.setRecordingHint(true);
        mCamera.setParameters(parameters);
        parameters.getPreviewSize();
    }

    public void releaseCamera() {
        closeCamera();
        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }
    }

    /**
     * Makes a new SurfaceTexture on every call. Preview starts only if a camera is open, and an
     * IOException from binding is rethrown unchecked.
     */
    public void startPreview(int textureId) {
        mCameraTexture = new SurfaceTexture(textureId);
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(mCameraTexture);
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
            mCamera.startPreview();
        }
    }

    public void switchCamera() {
        closeCamera();
        boolean bFront = !mIsFrontCamera;
        openCamera(bFront, mPreviewSize.width, mPreviewSize.height);
    }

    public void updateTexImage() {
        mCameraTexture.updateTexImage();
    }
}
