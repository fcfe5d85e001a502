package com.alvaza.recorder.api;

public interface IRecorderTextureCallBackEx {
    int onDrawFrame(int textureId, float[] texMatrix, int target);
    Object onDrawFrameEnd();
    void onGetCameraPreviewSize(int p0, int p1, int p2);
}
