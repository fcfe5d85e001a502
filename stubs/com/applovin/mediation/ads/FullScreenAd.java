package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandIn;

import java.util.function.Consumer;

/** Stand-in for AppLovin MAX: shared part of the placeholder full screen ads. */
abstract class FullScreenAd {
    final String adUnitId;
    final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    MaxAd loadedAd;

    FullScreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        StandIn.post(() -> {
            MaxAdListener l = listener;
            if (l == null) {
                return;
            }
            MaxError error = StandIn.checkAdUnit(adUnitId);
            if (error != null) {
                l.onAdLoadFailed(adUnitId, error);
                return;
            }
            loadedAd = new MaxAd(adUnitId, format);
            l.onAdLoaded(loadedAd);
        });
    }

    /** Shows the loaded ad: displayed, revenue, (reward), hidden. */
    void show(Consumer<MaxAd> onReward) {
        MaxAd ad = loadedAd;
        MaxAdListener l = listener;
        if (ad == null || l == null) {
            return;
        }
        loadedAd = null;
        StandIn.post(() -> {
            l.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (onReward != null) {
                onReward.accept(ad);
            }
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loadedAd = null;
    }
}
