/*
 * Receives a recorder's start, end, duration status, failures, and app and microphone sample
 * buffers.
 */
package com.alvaza;

public interface CallBack {
    void onGetRecordStatus(int nDuration);
    void onAppData(short[] data, int size);
    void onFailed(int code, String message);
    void onMICData(short[] data, int size);
    void onRecordEnd();
    void onRecordStart();
}
