package com.alvaza.recorder.api;

public interface IRecorderTextureCallBack {
    /**
     * Called for each frame with the camera texture, its matrix and the source type.
     */
    int onDrawFrame(int camtxid, float[] matrix, int sourceType);
}
