package com.applovin.mediation.adapters;

/**
 * Stand-in for AppLovin MAX: the Google adapter's rewarded interstitial load callback (compiled as its inner class
 * GoogleMediationAdapter$3), holding the adapter it reports to.
 */
public class GoogleMediationAdapter$3 {
    public GoogleMediationAdapter this$0;
}
