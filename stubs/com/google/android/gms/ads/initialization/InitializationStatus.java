package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads SDK: init status (always complete). */
public class InitializationStatus {
}
