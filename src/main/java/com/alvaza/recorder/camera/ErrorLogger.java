package com.alvaza.recorder.camera;

import com.alvaza.recorder.RecorderLogger;

/** Camera-side error records; they go to the recorder's error log. */
public final class ErrorLogger {
    /**
     * Only static methods; never instantiated.
     */
    private ErrorLogger() {
    }

    public static void log(String text) {
        RecorderLogger.ErrorLogger.log(text);
    }

    public static void log(Exception e) {
        logException(e);
    }

    /**
     * String.valueOf logs the exception's toString, and a null exception logs "null".
     */
    public static void logException(Exception e) {
        RecorderLogger.ErrorLogger.log(String.valueOf(e));
    }
}
