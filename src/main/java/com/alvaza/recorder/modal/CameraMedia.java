package com.alvaza.recorder.modal;

public class CameraMedia {
    public void notifyCameraChanged() {
    }
    public void prepareTimeline(Object p0, Object p1) {
    }
    public void release() {
    }
}
