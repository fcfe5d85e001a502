package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads SDK: init callback. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
