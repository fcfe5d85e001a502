/*
 * Builds AdMob-backed ad providers for the Banner, Interstitial, RewardedVideo and Native sub
 * keys, and starts the Mobile Ads SDK for them. initVendorSdk has to run first. It reads the
 * vendor config and the manifest app id, then calls MobileAds.initialize with an
 * AdmobInitListener, which later sets the shared initialized flag. Until that callback fires,
 * newAdProvider refuses every request and returns null. When the use_test_ad_ids preference is
 * true, each sub key swaps the given unit id for a fixed one before its provider is built.
 */
package ad.admob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import org.json.JSONObject;

import app.support.ThLog;
import ad.core.AdProviderFactory;
import app.ads.admob.provider.AdmobBannerAdProvider;
import app.ads.admob.provider.AdmobInterstitialAdProvider;
import app.ads.admob.provider.AdmobNativeAdProvider;
import app.ads.admob.provider.AdmobRewardedAdProvider;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdPreferences;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;

public class AdmobAdProviderFactory extends AdProviderFactory {

    public static final ThLog LOG = new ThLog("AdmobAdProviderFactory");
    /**
     * AdmobInitListener writes this from the SDK completion callback, and newAdProvider and
     * isInitialized read it. Because it is volatile, that write is seen by later reads without
     * locking.
     */
    public volatile boolean initialized;

    public AdmobAdProviderFactory() {
        super("Admob");
        initialized = false;
    }

    /**
     * Returns a provider for providerString.providerSubKey. It returns null when the SDK is not
     * initialized, when the sub key matches no case, or when a required unit id or size is
     * missing. Banner needs both a non-empty unit id and a size; in test mode a missing size falls
     * back to 320x50. Native needs a non-empty unit id. Interstitial and RewardedVideo take the
     * unit id as given.
     */
    @Nullable
    @Override
    public AdProvider newAdProvider(Context context, ProviderString providerString, String adUnitId, @Nullable SizePair adSize) {
        if (!initialized) {
            LOG.error("Not inited. Cancel create ad provider. adProviderEntity: " + providerString.toString(), null);
            return null;
        }

        AdProvider adProvider = null;
        String providerSubKey = providerString.providerSubKey;
        // A String switch calls hashCode on the key, so a null providerSubKey throws
        // NullPointerException here instead of returning null.
        switch (providerSubKey) {
            case "Banner":
                if (AdPreferences.getBoolean(context, "use_test_ad_ids", false)) {
                    adUnitId = "ca-app-pub-3940256099942544/6300978111";
                    if (adSize == null) {
                        adSize = new SizePair(320, 50);
                    }
                    LOG.debug("User test ad unit id: " + adUnitId);
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    LOG.error("adUnitId is empty", null);
                } else if (adSize == null) {
                    LOG.error("adSize is null", null);
                } else {
                    // SizePair width and height go straight into AdMob's AdSize, which counts
                    // density-independent pixels. For example, the 320x50 test fallback becomes a
                    // 320 by 50 dp banner.
                    AdSize adMobAdSize = new AdSize(adSize.width, adSize.height);
                    adProvider = new AdmobBannerAdProvider(context, providerString, adUnitId, adMobAdSize);
                }
                break;
            case "Interstitial":
                if (AdPreferences.getBoolean(context, "use_test_ad_ids", false)) {
                    // One of two fixed ids is picked at random on each call, so repeated creations
                    // in test mode can alternate between them.
                    if (new Random().nextBoolean()) {
                        adUnitId = "ca-app-pub-3940256099942544/1033173712";
                    } else {
                        adUnitId = "ca-app-pub-3940256099942544/8691691433";
                    }

                    LOG.debug("User test ad unit id: " + adUnitId);
                }

                adProvider = new AdmobInterstitialAdProvider(context, providerString, adUnitId);
                break;

            case "RewardedVideo":
                if (AdPreferences.getBoolean(context, "use_test_ad_ids", false)) {
                    adUnitId = "ca-app-pub-3940256099942544/5224354917";
                    LOG.debug("User test ad unit id: " + adUnitId);
                }

                adProvider = new AdmobRewardedAdProvider(context, providerString, adUnitId);
                break;
            case "Native":
                if (AdPreferences.getBoolean(context, "use_test_ad_ids", false)) {
                    if (new Random().nextBoolean()) {
                        adUnitId = "ca-app-pub-3940256099942544/2247696110";
                    } else {
                        adUnitId = "ca-app-pub-3940256099942544/1044960115";
                    }
                    LOG.debug("User test ad unit id: " + adUnitId);
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    LOG.error("adUnitId is empty", null);
                } else {
                    adProvider = new AdmobNativeAdProvider(context, providerString, adUnitId);
                }
                break;
            // Any other sub key leaves adProvider null, so the method returns null.
            default:
        }

        return adProvider;
    }

    /**
     * Returns false without starting the SDK when there is no Admob vendor config or no
     * com.google.android.gms.ads.APPLICATION_ID manifest meta-data. Returning true only means
     * initialization was requested; the initialized flag flips later, when AdmobInitListener runs.
     */
    @Override
    public boolean initVendorSdk(Context context) {
        JSONObject adVendorInitData = AdConfigManager.getInstance().getVendorInitData("Admob");
        if (adVendorInitData == null) {
            LOG.error("Failed to get adVendorInitData. It's null", null);
            return false;
        }
        String adAppId = null;
        try {
            // Any failure here, such as an unknown package or a null metaData bundle, is caught
            // and logged. adAppId then stays null, so the empty check below returns false.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            adAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
        } catch (Exception e) {
            LOG.error(null, e);
        }
        if (TextUtils.isEmpty(adAppId)) {
            LOG.error("No app id found in AdVendorInitData and Metadata in AndroidManifest. Vendor Name: Admob", null);
            return false;
        }
        LOG.debug("Get appId from manifest. AppID: " + adAppId);

        // The app id is only checked above and is not passed here; the SDK reads it from the
        // manifest itself.
        MobileAds.initialize(context, new AdmobInitListener(this));
        // adVolume comes from the vendor config and defaults to 1.0, full volume, when the key is
        // absent. For example, 0.5 plays ads at half the app's volume.
        MobileAds.setAppVolume((float) adVendorInitData.optDouble("adVolume", 1.0));
        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }
}
