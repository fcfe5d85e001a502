package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: ad clicked. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
