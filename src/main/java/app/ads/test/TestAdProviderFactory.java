/*
 * Supplies fake ad providers under the vendor name "Test", one for each ad sub key, with no vendor
 * SDK to start.
 */
package app.ads.test;

import android.content.Context;

import ad.core.AdProviderFactory;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;

/**
 * A ad provider factory for test ads.
 */
public class TestAdProviderFactory extends AdProviderFactory {
    public static final int DEFAULT_VALUE = 0;

    public TestAdProviderFactory() {
        super("Test");
    }

    @Override
    public boolean initVendorSdk(Context applicationContext) {
        // There is nothing to initialise, so it always reports success.
        return true;
    }

    @Override
    public AdProvider newAdProvider(Context applicationContext, ProviderString providerString, String adUnitId, SizePair adSizePair) {
        String adSubKey = providerString.providerSubKey;
        // The ad unit id is ignored, and only the banner provider receives the size pair. An
        // unknown sub key falls through to null.
        switch (adSubKey) {
            case "Native":
                return new TestNativeAdProvider(applicationContext, providerString);
            case "Interstitial":
                return new TestInterstitialAdProvider(applicationContext, providerString);
            case "RewardedVideo":
                return new TestRewardedVideoAdProvider(applicationContext, providerString);
            case "Banner":
                return new TestBannerAdProvider(applicationContext, providerString, adSizePair);
        }

        return null;
    }
}
