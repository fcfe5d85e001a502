package com.alvaza.internal;

public class RecorderError {
    public Object appResult;
    public Object errorNo;
    public Object message;
    public RecorderError(int p0, int p1, String p2) {
    }
    public RecorderError(int p0, int p1, String p2, int p3) {
    }
    public RecorderError() {
    }
}
