package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): a log record sent by the client. */
public final class zzfz {
    public zzfb event;
    public zzff status;

    public static zzfy zzv() {
        return new zzfy();
    }

    @Override
    public String toString() {
        return event != null ? String.valueOf(event) : String.valueOf(status);
    }
}
