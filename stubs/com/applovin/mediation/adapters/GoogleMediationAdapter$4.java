package com.applovin.mediation.adapters;

/**
 * Stand-in for AppLovin MAX: the Google adapter's rewarded load callback (compiled as its inner class
 * GoogleMediationAdapter$4), holding the adapter it reports to.
 */
public class GoogleMediationAdapter$4 {
    public GoogleMediationAdapter this$0;
}
