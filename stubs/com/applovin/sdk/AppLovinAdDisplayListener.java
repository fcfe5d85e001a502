package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: ad shown and hidden. */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
