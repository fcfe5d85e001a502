package com.applovin.mediation.nativeAds;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandIn;

/** Stand-in for AppLovin MAX: loads a placeholder native ad into the given view. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setPlacement(String placement) {
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        StandIn.post(() -> {
            MaxNativeAdListener l = listener;
            if (l == null) {
                return;
            }
            MaxError error = StandIn.checkAdUnit(adUnitId);
            if (error != null) {
                l.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            if (view != null) {
                view.render();
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE);
            l.onNativeAdLoaded(view, ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Does nothing here; MAX frees the loaded native ad's resources.
     */
    public void destroy(MaxAd ad) {
    }
}
