/*
 * General recorder info callback: a what code, one integer argument and an optional object.
 */
package com.alvaza.recorder.api;

public interface IRecorderInfoCallBack {
    void onInfo(int what, int arg1, Object obj);
}
