package com.alvaza.recorder;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recorder's recent error texts (for error reports) and logs them.
 */
public final class RecorderLogger {
    private RecorderLogger() {
    }

    public static final class ErrorLogger {
        private static final int MAX = 50;
        private static final List<String> RECORDS = new ArrayList<>();

        private ErrorLogger() {
        }

        public static synchronized void record(String text) {
            if (RECORDS.size() >= MAX) {
                RECORDS.remove(0);
            }
            RECORDS.add(text);
        }

        public static void log(String text) {
            record(text);
            Log.e("AlvaZa(Recorder)", text);
        }

        public static synchronized List<String> getRecords() {
            return new ArrayList<>(RECORDS);
        }
    }
}
