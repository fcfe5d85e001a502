package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): a status log entry. */
public final class zzff {
    public int code;

    public static zzfe zzv() {
        return new zzfe();
    }

    @Override
    public String toString() {
        return "status " + code;
    }
}
