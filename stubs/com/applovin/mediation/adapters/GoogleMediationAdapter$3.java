package com.applovin.mediation.adapters;

/**
 * Stand-in for AppLovin MAX: the Google adapter's rewarded interstitial load callback (compiled as its inner class
 * GoogleMediationAdapter$3), holding the adapter it reports to.
 */
public class GoogleMediationAdapter$3 {
    public final GoogleMediationAdapter this$0;

    public GoogleMediationAdapter$3(GoogleMediationAdapter adapter) {
        this.this$0 = adapter;
    }
}
