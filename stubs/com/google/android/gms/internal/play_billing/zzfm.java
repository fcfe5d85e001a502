package com.google.android.gms.internal.play_billing;

/** Stand-in for Google Play Billing Library (internal): client info attached to log entries. */
public final class zzfm {
}
