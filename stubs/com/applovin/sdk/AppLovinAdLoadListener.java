package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: load result. */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
