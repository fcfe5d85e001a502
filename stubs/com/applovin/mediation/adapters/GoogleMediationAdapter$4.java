package com.applovin.mediation.adapters;

/**
 * Stand-in for AppLovin MAX: the Google adapter's rewarded load callback (compiled as its inner class
 * GoogleMediationAdapter$4), holding the adapter it reports to.
 */
public class GoogleMediationAdapter$4 {
    public final GoogleMediationAdapter this$0;

    public GoogleMediationAdapter$4(GoogleMediationAdapter adapter) {
        this.this$0 = adapter;
    }
}
