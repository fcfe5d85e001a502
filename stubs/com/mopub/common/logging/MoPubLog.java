package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the MoPub SDK: its ad event log, written to logcat. */
public class MoPubLog {
    public enum AdLogEvent {
        LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_SUCCESS, SHOW_FAILED, CLICKED, CUSTOM
    }

    public enum AdapterLogEvent {
        LOAD_ATTEMPTED, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_FAILED
    }

    public static void log(AdLogEvent event, Object... args) {
        Log.d("MoPub", event + " " + Arrays.toString(args));
    }

    public static void log(String adNetworkId, AdapterLogEvent event, Object... args) {
        Log.d("MoPub", adNetworkId + " " + event + " " + Arrays.toString(args));
    }
}
