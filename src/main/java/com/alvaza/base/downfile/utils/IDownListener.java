package com.alvaza.base.downfile.utils;

public interface IDownListener {
    void Canceled(long callbackId);
    void onProgress(long callbackId, int progress);
    /**
     * errorCode is DownLoadUtils.ERROR_NETWORK or DownLoadUtils.ERROR_HTTP.
     */
    void onFailed(long callbackId, int errorCode);
    void Finished(long callbackId, String path);
}
