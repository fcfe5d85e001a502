package com.alvaza.recorder.api;

public interface RecorderExtraDrawFrameListener {
    Object onDestroyed();
    Object onDrawFrameBegin();
    Object onDrawFrameEnd();
}
