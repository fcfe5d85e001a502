package com.applovin.mediation;

/** Stand-in for AppLovin MAX: banner events. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
