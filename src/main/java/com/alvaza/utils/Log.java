package com.alvaza.utils;

/**
 * The SDK's log, written to the platform log.
 */
public class Log {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches the platform log.
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
