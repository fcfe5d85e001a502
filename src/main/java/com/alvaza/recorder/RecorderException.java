package com.alvaza.recorder;

public class RecorderException extends Exception {
    /**
     * Stays 0 unless the (code, message) constructor is used.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public RecorderException(int code, String message) {
        super(message);
        this.code = code;
    }
    public RecorderException() {
        super();
    }

    public RecorderException(String message) {
        super(message);
    }
}
