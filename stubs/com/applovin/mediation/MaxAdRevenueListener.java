package com.applovin.mediation;

/** Stand-in for AppLovin MAX: paid event of an ad. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
