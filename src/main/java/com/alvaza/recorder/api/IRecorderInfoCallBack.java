package com.alvaza.recorder.api;

public interface IRecorderInfoCallBack {
    /**
     * Info events, each as two ints and an object.
     */
    void onInfo(int p0, int p1, Object p2);
}
