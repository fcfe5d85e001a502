package com.welvelix.common.ad;

/**
 * The mixed interstitial over a transparent window ("Container_4" layout).
 */
public class MixInterstitialTransparentActivity extends MixInterstitialActivity {
}
