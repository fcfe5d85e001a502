package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): an api event's result. */
public final class zzfj {
    public static zzfh zzv() {
        return new zzfh();
    }
}
