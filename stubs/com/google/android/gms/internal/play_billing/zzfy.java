package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): builder of a log record. */
public final class zzfy {
    public final zzfz record = new zzfz();

    public zzfy zzk(zzfm clientInfo) {
        return this;
    }

    public zzfy zzi(zzfb event) {
        record.event = event;
        return this;
    }

    public zzfy zzj(zzff status) {
        record.status = status;
        return this;
    }

    public zzfz zzc() {
        return record;
    }
}
