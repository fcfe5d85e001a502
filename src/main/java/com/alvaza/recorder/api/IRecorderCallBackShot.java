package com.alvaza.recorder.api;

/** A recorder callback that also hears of the pictures taken (shotPicture). */
public interface IRecorderCallBackShot extends IRecorderCallBack {
    /**
     * Called with the path of the picture taken.
     */
    void onScreenShot(int callbackType, String path);
}
