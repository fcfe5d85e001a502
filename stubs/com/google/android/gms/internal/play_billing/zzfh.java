package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): builder of an api event's result. */
public final class zzfh {
    public int responseCode;
    public int errorCode;

    public zzfh zzj(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public zzfh zzk(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
