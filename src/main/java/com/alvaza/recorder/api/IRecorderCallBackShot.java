package com.alvaza.recorder.api;

public interface IRecorderCallBackShot {
    Object onScreenShot(int p0, String p1);
}
