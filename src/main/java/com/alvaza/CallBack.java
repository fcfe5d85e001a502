package com.alvaza;

/**
 * Receives recording events: start, end, status, failure and sample buffers.
 */
public interface CallBack {
    void onGetRecordStatus(int nDuration);
    void onAppData(short[] p0, int p1);
    void onFailed(int p0, String p1);
    void onMICData(short[] p0, int p1);
    void onRecordEnd();
    void onRecordStart();
}
