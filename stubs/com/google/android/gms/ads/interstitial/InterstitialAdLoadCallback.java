package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for Google Mobile Ads SDK: interstitial load result. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
