package com.alvaza.recorder.api;

public interface IRecorderCallBack {
    /**
     * Recorder events, each with int and String values.
     */
    void onCamera(int p0, String p1);
    void onGetRecordStatus(int p0, int p1, int p2);
    void onPermissionFailed(int p0, String p1);
    void onPrepared(int p0, String p1);
    void onRecordBegin(int p0, String p1);
    void onRecordEnd(int p0, String p1);
    void onRecordFailed(int p0, String p1);
}
