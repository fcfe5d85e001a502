package com.alvaza.recorder.camera;

import java.lang.Exception;

public interface ErrorLogger {
    public static void log(Exception p0) {
    }
    public static void logException(Exception p0) {
    }
}
