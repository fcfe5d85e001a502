package com.applovin.mediation.adapters;

/**
 * Stand-in for AppLovin MAX: the Google adapter's interstitial load callback (compiled as its inner class
 * GoogleMediationAdapter$2), holding the adapter it reports to.
 */
public class GoogleMediationAdapter$2 {
    public GoogleMediationAdapter this$0;
}
