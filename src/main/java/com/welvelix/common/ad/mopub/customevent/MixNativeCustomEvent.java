/*
 * Connects a mediation native request to the app's container presenter and hands MoPub a wrapper
 * object. loadNativeAd builds a JSON config from the server extras and fails through the passed
 * listener when the version check or provider creation fails. It gets a native view and placement
 * pair from AdPresenterManager and builds the presenter. Each successful load creates a
 * NativeAdWrapper around this event, and later click and impression callbacks go to that wrapper.
 * The adImpressed flag ensures only the first impression per load is reported.
 */
package com.welvelix.common.ad.mopub.customevent;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ad.core.AdProviderFactory;
import lib.common.core.ads.mediation.adapter.NativeAdWrapper;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import ads.presenter.ContainerAdPresenter;
import ads.listener.ClosableAdListener;
import ad.provider.AdProvider;
import ad.provider.NativeAdProvider;
import ad.placement.SimpleAdPlacement;
import ad.placement.NativeAdViewBase;
import common.config.ConfigSection;
import app.fgservice.DeviceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixNativeCustomEvent extends CustomEventNative {
    public static final ThLog logger = new ThLog("MixNativeCustomEvent");
    /**
     * Reset on every successful load and set after the first forwarded impression.
     */
    public boolean adImpressed = false;

    public ContainerAdPresenter presenter;

    /**
     * Replaced on each successful load; while null, clicks and impressions are only logged.
     */
    public NativeAdWrapper nativeAd;
    /**
     * Set during load to whether the created provider is a NativeAdProvider.
     */
    public boolean isNativeProvider;

    @Override
    public void loadNativeAd(@NonNull Context context, @NonNull CustomEventNativeListener customEventNativeListener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) {
        // Extras are copied as strings; a key whose put throws is logged and skipped.
        JSONObject jsonObject = new JSONObject();
        for (String key : serverExtras.keySet()) {
            try {
                jsonObject.put(key, serverExtras.get(key));
            } catch (JSONException e) {
                logger.error(null, e);
            }
        }
        logger.debug("server params:" + jsonObject.toString());

        ConfigSection jsonConfig = new ConfigSection(jsonObject);
        // Failures are sent to the listener passed in, which is declared non-null, so no check is
        // made; a missing minVersionCode reads as 0 and skips the gate.
        long minVersion = jsonConfig.getLong("minVersionCode", 0);
        if (minVersion > 0) {
            DeviceUtils.AppVersionInfo versionInfo = DeviceUtils.getAppVersionInfo(context, context.getPackageName());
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

        isNativeProvider = adProvider instanceof NativeAdProvider;

        String adPresenterStr = jsonConfig.getString("adPresenterStr", "NB_MopubMix");
        AdProviderInfo adPresenterKey = new AdProviderInfo(adPresenterStr, AdType.NativeAndBanner);
        // The manager supplies both views: first is the native ad view, second the simple
        // placement, in the order the presenter constructor expects.
        Pair<NativeAdViewBase, SimpleAdPlacement> result = AdPresenterManager.getInstance().createNativeAdPlacementPair(context, adPresenterKey);

        presenter = new ContainerAdPresenter(context, adPresenterKey, new AdProvider[]{adProvider}, result.first, result.second);
        presenter.fromMediation = true;

        ClosableAdListener presenterListener = new ClosableAdListener() {
            @Override
            public void onAdLoaded(String providerType) {
                // Cleared before the new wrapper is handed out, so the new ad's first impression
                // is forwarded again.
                adImpressed = false;
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
                // The wrapper holds this event instance, giving MoPub a handle back to it.
                nativeAd = new NativeAdWrapper(MixNativeCustomEvent.this);
                customEventNativeListener.onNativeAdLoaded(nativeAd);
            }

            @Override
            public void onAdClicked() {
                MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
                if (nativeAd != null) {
                    nativeAd.onClick();
                }
            }

            @Override
            public void onAdImpression() {
                MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");

                // Only the first impression per load reaches the wrapper; two impression callbacks
                // lead to a single onImpression call.
                if (nativeAd != null && !adImpressed) {
                    nativeAd.onImpression();
                    adImpressed = true;
                }
            }

            @Override
            public void onAdFailedToLoad(String msg) {
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);

                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }

            // Closing is only logged; nothing is forwarded to MoPub.
            @Override
            public void onAdClosed() {
                logger.debug("onAdClosed");
            }
        };
        // Attached before loadAd so callbacks fired while loading are delivered.
        presenter.callback = presenterListener;

        presenter.loadAd(context);

        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_ATTEMPTED);
    }

    @Override
    public void onInvalidate() {
        logger.debug("onInvalidate");
        if (presenter != null) {
            // This class keeps no context field, so the presenter's own appContext is used for
            // destroy.
            presenter.destroy(presenter.appContext);
        }
    }
}
