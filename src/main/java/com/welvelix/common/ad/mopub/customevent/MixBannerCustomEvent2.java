/*
 * Connects a mediation banner request to the app's own ad presenter stack. load copies the server
 * extras into a JSON config and fails early when the installed version code is below a configured
 * minimum or no provider can be built. It then picks a placement view from the requested size,
 * wraps it with the provider in a ContainerAdPresenter and starts loading. The anonymous listener
 * forwards presenter events to the base class's load and interaction listeners, but only reports a
 * load as successful once the ad view has rendered. onInvalidate destroys the presenter with the
 * context saved by load.
 */
package com.welvelix.common.ad.mopub.customevent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import ad.core.AdPresenterFactory;
import app.support.ThLog;
import ad.core.AdProviderFactory;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import ads.presenter.ContainerAdPresenter;
import ads.listener.ClosableAdListener;
import ad.provider.AdProvider;
import ad.placement.BannerNativePlacement1;
import ad.placement.SimpleAdPlacement;
import ad.placement.NativeAdViewBase;
import ad.placement.GeneralNativePlacement1;
import common.config.ConfigSection;
import app.fgservice.DeviceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixBannerCustomEvent2 extends BaseAd {
    public static final ThLog logger = new ThLog("MixBannerCustomEvent2");

    /**
     * Saved by load and reused by onInvalidate to destroy the presenter; null until load runs.
     */
    public Context context;

    /**
     * Created only after every early check in load passes, so after an early failure it stays
     * null: getAdNetworkId then returns an empty string and onInvalidate skips destroy.
     */
    public ContainerAdPresenter presenter;

    /**
     * Also assigned to presenter.callback; onInvalidate clears only this field, not the
     * presenter's reference.
     */
    public ClosableAdListener presenterListener;

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) throws Exception {
        // Reports no SDK setup here; all provider setup happens inside load.
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // Each server extra is copied as a string into a JSON object so ConfigSection can read
        // typed values from it; a key whose put throws is logged and skipped rather than aborting
        // the load.
        Map<String, String> serverExtras = adData.getExtras();
        this.context = context;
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

        // A missing minVersionCode reads as 0, which turns the gate off; with minVersionCode 120
        // and installed version 118 the load fails with UNSPECIFIED, as it also does when version
        // info cannot be read.
        long minVersion = jsonConfig.getLong("minVersionCode", 0);
        if (minVersion > 0) {
            DeviceUtils.AppVersionInfo versionInfo = DeviceUtils.getAppVersionInfo(context, context.getPackageName());
            if (versionInfo == null) {
                logger.error("Version code is null", null);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
                return;
            } else if (versionInfo.versionCode < minVersion) {
                logger.debug("Current version code is less than min version code. Current Version Code: " + versionInfo.versionCode + ", minVersionCode: " + minVersion);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
                return;
            }
        }

        // A null provider stops the load before any presenter or view exists.
        AdProvider adProvider = AdProviderFactory.createAdProvider(context, jsonConfig);
        if (adProvider == null) {
            logger.error("Failed to create AdProvider", null);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
            return;
        }
        // Falls back to the presenter key NB_MopubBannerMix; the key is typed NativeAndBanner so
        // banner and native placements share it.
        String adPresenterStr = jsonConfig.getString("adPresenterStr", "NB_MopubBannerMix");
        AdProviderInfo adPresenterKey = new AdProviderInfo(adPresenterStr, AdType.NativeAndBanner);

        Integer adWidth = adData.getAdWidth();
        Integer adHeight = adData.getAdHeight();
        NativeAdViewBase bannerView;
        String bannerAdPlacementType = jsonConfig.getString("BannerAdPlacementType", null);
        String mediumBannerAdPlacementType = jsonConfig.getString("MediumBannerAdPlacementType", null);
        logger.debug("adWidth, adHeight: " + adWidth + "," + adHeight);
        // Size decides the layout: 320x50 takes this branch, 300x250 the next one, 250x60 also the
        // next one (60 > 50 but fits 300x250), while 320x100 or any null dimension ends in the
        // unknown-size failure.
        if (adWidth != null && adHeight != null && adWidth <= 320 && adHeight <= 50) {
            // An optional configured placement type is tried first; if it is empty or the factory
            // returns null, the default banner placement is used.
            bannerView = !TextUtils.isEmpty(bannerAdPlacementType) ? AdPresenterFactory.createNativeAdView(context, adPresenterStr, bannerAdPlacementType) : null;
            if (bannerView == null) {
                bannerView = new BannerNativePlacement1(context, adPresenterStr);
            }
        } else if (adWidth != null && adHeight != null && adWidth <= 300 && adHeight <= 250) {
            // Medium Rectangle
            bannerView = !TextUtils.isEmpty(mediumBannerAdPlacementType) ? AdPresenterFactory.createNativeAdView(context, adPresenterStr, mediumBannerAdPlacementType) : null;
            if (bannerView == null) {
                bannerView = new GeneralNativePlacement1(context, adPresenterStr);
            }
        } else {
            logger.error("Unknown ad size, " + adWidth + "," + adHeight, null);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
            return;
        }

        // Highlighting is forced off on both placements handed to the presenter.
        bannerView.setForceDisableHighlight(true);

        SimpleAdPlacement bannerAdView = new SimpleAdPlacement(context, adPresenterStr);
        bannerAdView.setForceDisableHighlight(true);
        presenter = new ContainerAdPresenter(context, adPresenterKey, new AdProvider[]{adProvider}, bannerView, bannerAdView);
        // Marks the presenter as driven by mediation rather than by the app's own ad slots.
        presenter.fromMediation = true;

        presenterListener = new ClosableAdListener() {

            @Override
            public void onAdLoaded(String providerType) {
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);

                // A load only counts once showAdView returns a view; a null result is reported to
                // the load listener as a failure, so onAdLoaded is never sent without a rendered
                // view.
                boolean result = presenter.showAdView(context, null) != null;
                if (!result) {
                    MoPubLog.log(MoPubLog.AdLogEvent.SHOW_FAILED);
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                    }
                    return;
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShown() {
                MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS);
                // Interaction callbacks are null-checked because MoPub may not have set the
                // interaction listener yet.
                if (mInteractionListener != null) {
                    mInteractionListener.onAdShown();
                }
            }

            @Override
            public void onAdClicked() {
                MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");

                if (mInteractionListener != null) {
                    mInteractionListener.onAdImpression();
                }
            }

            @Override
            public void onAdFailedToLoad(String msg) {
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
            }

            @Override
            public void onAdClosed() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdDismissed();
                }
            }
        };
        // Attached before loadAd so callbacks fired while loading reach the listener.
        presenter.callback = presenterListener;

        // An exception from loadAd is logged and turned into a load failure instead of escaping
        // load.
        try {
            presenter.loadAd(context);
        } catch (Exception e) {
            logger.error(null, e);

            MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
        }

        // Logged after loadAd returns, so if the presenter calls back synchronously it appears
        // after LOAD_SUCCESS or LOAD_FAILED.
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_ATTEMPTED);
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onInvalidate() {
        // Clears the field before destroying; destroy uses the context stored by load.
        presenterListener = null;
        if (presenter != null) {
            presenter.destroy(context);
        }
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Empty string before load or after an early failure; otherwise the placement id from the
        // presenter's info.
        return presenter != null ? presenter.presenterInfo.placementId : "";
    }
}
