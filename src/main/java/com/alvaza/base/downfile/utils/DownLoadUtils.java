package com.alvaza.base.downfile.utils;

import android.content.Context;

public class DownLoadUtils {
    public void onProgress(long id, int progess) {
    }
    public void onFailed(long id, int code) {
    }
    public void Finished(long id, String localpath) {
    }
    public void Canceled(long id) {
    }
    private boolean mMethod;
    private int mItemTime;
    private int mInterval;
    public DownLoadUtils(Context p0, int p1, String p2, String p3) {
    }
    public DownLoadUtils() {
    }
    public void DownFile(Object p0) {
    }
    public static void forceCancelAll() {
    }
    public void setConfig(long p0, int p1, int p2) {
    }
    public void setInterval(int interval) {
        mInterval = interval;
    }
    public void setItemTime(int itemTime) {
        mItemTime = itemTime;
    }
    public void setMethod(boolean method) {
        mMethod = method;
    }
}
