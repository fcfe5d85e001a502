package com.applovin.mediation.adapters;

/**
 * Stand-in for AppLovin MAX: the Google adapter's interstitial load callback (compiled as its inner class
 * GoogleMediationAdapter$2), holding the adapter it reports to.
 */
public class GoogleMediationAdapter$2 {
    public final GoogleMediationAdapter this$0;

    public GoogleMediationAdapter$2(GoogleMediationAdapter adapter) {
        this.this$0 = adapter;
    }
}
