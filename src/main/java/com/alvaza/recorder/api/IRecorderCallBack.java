/*
 * Callbacks through which a recorder reports camera events, a periodic record status (position,
 * frames per second, status), permission failures, preparation, and the begin, end or failure of a
 * recording, each with a code and message.
 */
package com.alvaza.recorder.api;

public interface IRecorderCallBack {
    void onCamera(int code, String message);
    void onGetRecordStatus(int position, int framePerSecond, int status);
    void onPermissionFailed(int code, String message);
    void onPrepared(int state, String desc);
    void onRecordBegin(int code, String message);
    void onRecordEnd(int code, String message);
    void onRecordFailed(int code, String message);
}
