package com.alvaza.recorder.api;

public interface IRecorderTextureCallBackEx {
    Object onDrawFrameEnd();
}
