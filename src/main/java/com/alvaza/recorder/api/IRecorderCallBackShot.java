package com.alvaza.recorder.api;

public interface IRecorderCallBackShot {
    void onPermissionFailed(int action, String type);
    void onPrepared(int callbackType, String text);
    void onCamera(int callbackType, String text);
    void onGetRecordStatus(int elapsed, int percent, int status);
    void onRecordBegin(int callbackType, String text);
    void onRecordEnd(int callbackType, String text);
    void onRecordFailed(int callbackType, String text);
    Object onScreenShot(int p0, String p1);
}
