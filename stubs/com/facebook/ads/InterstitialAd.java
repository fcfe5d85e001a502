package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network: a placeholder interstitial, dismissed right after it shows. */
public class InterstitialAd extends StandInAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        InterstitialAdListener listener = (InterstitialAdListener) adListener;
        loaded = false;
        post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
