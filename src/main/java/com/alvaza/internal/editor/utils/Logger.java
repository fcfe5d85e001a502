package com.alvaza.internal.editor.utils;

import android.util.Log;

/**
 * Static shortcuts to android.util.Log. log writes at info level.
 */
public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
