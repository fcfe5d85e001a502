package com.dalrivio.lite.api;

/**
 * Progress and outcome of SdkEntry.onCompressVideo.
 */
public interface ICompressVideoCallback {
    void onCompressStart();

    /**
     * These are the exporter's progress and max, passed on unchanged.
     */
    void onProgress(int position, int duration);

    void onCompressComplete(String path);

    void onCompressError(String message);
}
