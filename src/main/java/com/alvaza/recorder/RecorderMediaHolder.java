package com.alvaza.recorder;

public class RecorderMediaHolder {
    public boolean isReady() {
        return false;
    }
}
