package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer's Log utility: forwards to android.util.Log. */
public final class Log {
    private Log() {
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
