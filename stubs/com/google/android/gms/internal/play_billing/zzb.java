package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Stand-in for Google Play Billing Library (internal): its logcat helper. */
public final class zzb {
    public static void zzi(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void zzj(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void zzk(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
