package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): an api event log entry. */
public final class zzfb {
    public zzfh info;
    public int apiName;

    public static zzfa zzv() {
        return new zzfa();
    }

    @Override
    public String toString() {
        return "api " + apiName + (info == null ? "" : " response " + info.responseCode + " error " + info.errorCode);
    }
}
