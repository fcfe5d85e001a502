package com.google.ads.mediation.admob;

/** Stand-in for Google Mobile Ads SDK: the AdMob network adapter, named by response infos. */
public final class AdMobAdapter {
}
