package com.welvelix.common.ad.mopub.customevent;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import app.support.ThLog;
import lib.common.core.ads.NativeAdFactory;
import ad.core.AdProviderFactory;
import lib.common.core.ads.mediation.adapter.NativeAdWrapper;
import lib.common.core.ads.model.AdPresenterKey;
import lib.common.core.ads.presenter.AdFormat;
import lib.common.core.ads.presenter.MixedAdPresenter;
import lib.common.core.ads.presenter.listener.NativeEventListener;
import ad.provider.AdProvider;
import ad.provider.NativeAdProvider;
import lib.common.core.ads.view.BannerAdView;
import lib.common.core.ads.view.BannerView;
import lib.common.core.config.AppConfigs;
import lib.common.core.config.JsonConfig;
import lib.common.core.util.PackageVersions;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MoPub native custom event that hands a NativeAdWrapper around this object to MoPub once the
 * MixedAdPresenter loads.
 */
public class MixNativeCustomEvent extends CustomEventNative {
    public static final ThLog logger = new ThLog("MixNativeCustomEvent");
    /**
     * Used to forward at most one impression per loaded ad, and reset on every new load.
     */
    public boolean adImpressed = false;

    public MixedAdPresenter presenter;

    public NativeAdWrapper nativeAd;
    public boolean isNativeProvider;

    @Override
    public void loadNativeAd(@NonNull Context context, @NonNull CustomEventNativeListener customEventNativeListener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) {
        JSONObject jsonObject = new JSONObject();
        for (String key : serverExtras.keySet()) {
            try {
                jsonObject.put(key, serverExtras.get(key));
            } catch (JSONException e) {
                logger.error(null, e);
            }
        }
        logger.debug("server params:" + jsonObject.toString());

        JsonConfig jsonConfig = new JsonConfig(jsonObject, AppConfigs.getAppConfig().configReader);
        long minVersion = jsonConfig.getLong("minVersionCode", 0);
        if (minVersion > 0) {
            PackageVersions.VersionInfo versionInfo = PackageVersions.getVersionInfo(context, context.getPackageName());
            if (versionInfo == null) {
                logger.error("Version code is null", null);
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                return;
            } else if (versionInfo.versionCode < minVersion) {
                logger.debug("Current version code is less than min version code. Current Version Code: " + versionInfo.versionCode + ", minVersionCode: " + minVersion);
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                return;
            }
        }

        AdProvider adProvider = AdProviderFactory.createAdProvider(context, jsonConfig);
        if (adProvider == null) {
            logger.error("Failed to create AdProvider", null);
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            return;
        }

        // Stored so later code can tell whether the provider serves true native ads.
        isNativeProvider = adProvider instanceof NativeAdProvider;

        String adPresenterStr = jsonConfig.valueReader.getString(jsonConfig.json, "adPresenterStr", "NB_MopubMix");
        AdPresenterKey adPresenterKey = new AdPresenterKey(adPresenterStr, AdFormat.NativeAndBanner);
        // The factory supplies both the banner view and the ad view for this presenter key.
        Pair<BannerView, BannerAdView> result = NativeAdFactory.getInstance().createAdViews(context, adPresenterKey);

        presenter = new MixedAdPresenter(context, adPresenterKey, new AdProvider[]{adProvider}, result.first, result.second);
        presenter.fromMediation = true;

        NativeEventListener presenterListener = new NativeEventListener() {
            @Override
            public void onAdLoaded(String providerType) {
                // Resetting this here lets an impression be counted again for the newly loaded ad.
                adImpressed = false;
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
                // A new wrapper is created on each load, so click and impression callbacks always
                // target the latest ad.
                nativeAd = new NativeAdWrapper(MixNativeCustomEvent.this);
                customEventNativeListener.onNativeAdLoaded(nativeAd);
            }

            @Override
            public void onAdClicked() {
                MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
                // Clicks that arrive before any ad has loaded are dropped.
                if (nativeAd != null) {
                    nativeAd.a();
                }
            }

            @Override
            public void onAdImpression() {
                MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");

                // Repeated impression callbacks are collapsed into a single report.
                if (nativeAd != null && !adImpressed) {
                    nativeAd.b();
                    adImpressed = true;
                }
            }

            @Override
            public void onAdError() {
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);

                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }

            @Override
            public void onAdClosed() {
                logger.debug("onAdClosed");
            }
        };
        // The listener must be attached before loadAd so early callbacks are received.
        presenter.eventListener = presenterListener;

        presenter.loadAd(context);

        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_ATTEMPTED);
    }

    @Override
    public void onInvalidate() {
        // Only logs; the presenter is not destroyed here.
        logger.debug("onInvalidate");
    }
}
