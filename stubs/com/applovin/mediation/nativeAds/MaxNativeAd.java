package com.applovin.mediation.nativeAds;

/** Stand-in for AppLovin MAX: a native ad an adapter hands to MAX's default template. */
public class MaxNativeAd {
}
