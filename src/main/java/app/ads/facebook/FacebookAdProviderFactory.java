/*
 * Builds Audience Network ad providers for the Facebook vendor. newAdProvider picks the provider
 * class from the provider sub key: Native, Interstitial, RewardedVideo or Banner. When the stored
 * use_test_ad_ids preference is on, it first puts a randomly chosen test ad type and a '#' in
 * front of the ad unit id, and the provider receives that altered id. initVendorSdk starts the SDK
 * with the application context.
 */
package app.ads.facebook;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AudienceNetworkAds;

import java.util.Random;

import app.support.ThLog;

import ad.core.AdProviderFactory;

import g.r.a.r.adconfig.AdPreferences;

import g.r.a.r.adconfig.SizePair;

import app.ads.facebook2.FacebookBannerAdProvider;

import app.ads.facebook2.FacebookInterstitialAdProvider;

import app.ads.facebook2.FacebookNativeAdProvider;

import app.ads.facebook2.FacebookRewardedAdProvider;

import app.adprovider.ProviderString;

import ad.provider.AdProvider;

import ad.provider.BaseAdProvider;

public class FacebookAdProviderFactory extends AdProviderFactory {
    public static final ThLog LOG = new ThLog("FacebookAdProviderFactory");

    public FacebookAdProviderFactory() {
        // Passes "Facebook" as the vendor name to the base factory.
        super("Facebook");
    }

    @Override
    public boolean initVendorSdk(Context applicationContext) {
        AudienceNetworkAds.initialize(applicationContext);
        // Reports success unconditionally, because nothing from the initialize call is checked.
        return true;
    }

    @Override
    public AdProvider newAdProvider(Context applicationContext, ProviderString providerString, String adUnitId, SizePair adSizePair) {
        // Defaults to false, so real ad unit ids are used unless the preference has been set.
        boolean useTestAdUnitId = AdPreferences.getBoolean(applicationContext, "use_test_ad_ids", false);
        if (useTestAdUnitId) {
            // Prefix a random test ad type to the ad unit id
            String testAdUnitId = "";
            Random random = new Random();
            // Sub keys other than the four below leave testAdUnitId empty, so no prefix is added.
            switch (providerString.providerSubKey) {
                case "Native": {
                    // Three of the ten entries are empty, so about 3 in 10 native requests keep
                    // the plain id even in test mode.
                    String[] testAdUnitIds = new String[] {"VID_HD_16_9_46S_APP_INSTALL", "", "VID_HD_16_9_15S_APP_INSTALL", "", "VID_HD_9_16_39S_APP_INSTALL", "", "IMG_16_9_APP_INSTALL", "IMG_16_9_LINK", "CAROUSEL_IMG_SQUARE_APP_INSTALL", "CAROUSEL_IMG_SQUARE_LINK"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                }
                case "Interstitial": {
                    String[] testAdUnitIds = new String[] {"VID_HD_16_9_46S_APP_INSTALL", "", "VID_HD_16_9_15S_APP_INSTALL", "", "VID_HD_9_16_39S_APP_INSTALL", "", "IMG_16_9_APP_INSTALL", "IMG_16_9_LINK", "CAROUSEL_IMG_SQUARE_APP_INSTALL", "CAROUSEL_IMG_SQUARE_LINK", "PLAYABLE"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                }
                case "RewardedVideo": {
                    // Seven entries, three of them empty, so roughly 3 in 7 rewarded requests stay
                    // unprefixed.
                    String[] testAdUnitIds = new String[] {"VID_HD_16_9_46S_APP_INSTALL", "", "VID_HD_16_9_15S_APP_INSTALL", "", "VID_HD_9_16_39S_APP_INSTALL", "", "PLAYABLE"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                }
                case "Banner": {
                    // There are no empty entries here, so every banner request is prefixed in test
                    // mode.
                    String[] testAdUnitIds = new String[] {"IMG_16_9_APP_INSTALL", "IMG_16_9_LINK"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                }
            }

            if (!TextUtils.isEmpty(testAdUnitId)) {
                // For example, with the first Native entry the id becomes
                // "VID_HD_16_9_46S_APP_INSTALL#" followed by the original id.
                adUnitId = testAdUnitId + "#" + adUnitId;
                LOG.debug("Use test adUnitId:" + adUnitId + ", adProviderEntity:" + providerString);
            }
        }

        BaseAdProvider adProvider = null;
        String adSubKey = providerString.providerSubKey;
        // Switches again on the same sub key. An unmatched key leaves adProvider null, and the
        // method returns null.
        switch (adSubKey) {
            case "Native":
                adProvider = new FacebookNativeAdProvider(applicationContext, providerString, adUnitId);
                break;
            case "Interstitial":
                adProvider = new FacebookInterstitialAdProvider(applicationContext, providerString, adUnitId);
                break;
            case "RewardedVideo":
                adProvider = new FacebookRewardedAdProvider(applicationContext, providerString, adUnitId);
                break;
            case "Banner":
                // Only the banner provider takes the requested size pair.
                adProvider = new FacebookBannerAdProvider(applicationContext, providerString, adUnitId, adSizePair);
                break;
        }

        return adProvider;
    }
}
