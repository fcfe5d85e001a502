package com.alvaza.recorder.api;

public interface IRecorderTextureCallBackEx extends IRecorderTextureCallBack {
    /**
     * Also told when a frame's drawing ends, and of the camera preview size and rotation.
     */
    void onDrawFrameEnd();
    void onGetCameraPreviewSize(int width, int height, int rotation);
}
