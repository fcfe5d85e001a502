package com.alvaza.recorder;

import android.util.Log;

/**
 * Logs the recorder's error texts.
 */
public final class RecorderLogger {
    private RecorderLogger() {
    }

    public static final class ErrorLogger {
        private ErrorLogger() {
        }

        public static void record(String text) {
            // Every text is logged at error level under one fixed tag. log() does the same as
            // record().
            Log.e("AlvaZa(Recorder)", text);
        }

        public static void log(String text) {
            record(text);
        }
    }
}
