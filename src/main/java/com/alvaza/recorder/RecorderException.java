package com.alvaza.recorder;

public class RecorderException extends Exception {
    public int getCode() {
        return 0;
    }
    public RecorderException() {
        super();
    }

    public RecorderException(String message) {
        super(message);
    }
}
