package com.alvaza.recorder.api;

public interface IRecorderPreivewCallBack {
    /**
     * Gets each camera texture with its matrix. onPreviewFrame gets raw preview bytes with their
     * width and height.
     */
    int onDrawFrame(int camtxid, float[] matrix, int sourceType);
    void onPreviewFrame(byte[] datas, int width, int height);
}
