package com.alvaza.recorder;

public class RecorderException extends Exception {
    public RecorderException(int p0, String p1) {
    }
    public Object getCode() {
        return null;
    }
}
