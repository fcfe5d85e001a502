package com.alvaza.base.lib.utils;

import android.util.Log;

/**
 * The SDK's logging: errors always, info and debug only when debugging is enabled.
 */
public class LogUtil {
    private static final String TAG = "AlvaZa";
    /**
     * This is off until enableDebug(true) is called. It applies process-wide to d and i, and never
     * to e.
     */
    private static boolean debug;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
