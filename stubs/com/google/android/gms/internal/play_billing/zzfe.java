package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): builder of a status log entry. */
public final class zzfe {
    public final zzff status = new zzff();

    public zzfe zzj(int code) {
        status.code = code;
        return this;
    }

    public zzff zzc() {
        return status;
    }
}
