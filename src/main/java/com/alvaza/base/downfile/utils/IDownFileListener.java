package com.alvaza.base.downfile.utils;

/**
 * There is no failure callback; DownLoadUtils reports failures through Canceled.
 */
public interface IDownFileListener {
    void Canceled(long id);
    void Finished(long id, String loadedPath);
    void onProgress(long id, int progress);
}
