package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): builder of an api event log entry. */
public final class zzfa {
    public final zzfb event = new zzfb();

    public zzfa zzi(zzfh info) {
        event.info = info;
        return this;
    }

    public zzfa zzk(int apiName) {
        event.apiName = apiName;
        return this;
    }

    public zzfb zzc() {
        return event;
    }
}
