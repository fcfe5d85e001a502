/*
 * Connects a mediation interstitial request to the app's interstitial presenter. load builds a
 * JSON config from the server extras, applies the same minimum-version and provider checks as the
 * banner event, and creates a MixInterstitialAdPresenter with an optional native layout type. Its
 * listener reports a successful load straight away and leaves display to show. show then checks
 * isLoaded and the active flag of showAd's result to report success or failure. Unlike the banner
 * event, an exception from loadAd is not caught here and leaves load.
 */
package com.welvelix.common.ad.mopub.customevent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import app.support.ThLog;
import ad.core.AdProviderFactory;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import ads.presenter.MixInterstitialAdPresenter;
import ads.listener.AdListener2;
import ad.provider.AdProvider;
import common.config.ConfigSection;
import app.fgservice.DeviceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixInterstitialCustomEvent extends BaseAd {
    public static final ThLog logger = new ThLog("MixInterstitialCustomEvent");

    /**
     * Simple class name, passed as the adapter tag to MoPub's adapter log events.
     */
    public static final String TAG = MixInterstitialCustomEvent.class.getSimpleName();

    /**
     * Saved by load before any early return; show and onInvalidate both use it.
     */
    public Context context;
    /**
     * Null until load gets past the version and provider checks.
     */
    public MixInterstitialAdPresenter presenter;
    public AdListener2 presenterListener;

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) throws Exception {
        return false;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        this.context = context;
        // adData 为广告活动中配置的参数
        Map<String, String> serverExtras = adData.getExtras();
        // Extras are copied one by one; a key whose put throws is logged and skipped, so the
        // remaining keys still reach the config.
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

        // A missing minVersionCode reads as 0 and disables the check; if version info cannot be
        // read, the load fails just as it does for a version below the minimum.
        long minVersion = jsonConfig.getLong("minVersionCode", 0);
        if (minVersion > 0) {
            DeviceUtils.AppVersionInfo versionInfo = DeviceUtils.getAppVersionInfo(context, context.getPackageName());
            if (versionInfo == null) {
                logger.error("Version code is null", null);
                // Early failures are reported to the load listener.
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

        AdProvider adProvider = AdProviderFactory.createAdProvider(context, jsonConfig);
        if (adProvider == null) {
            logger.error("Failed to create AdProvider", null);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
            return;
        }

        // Falls back to the presenter key I_MopubMix, typed Interstitial.
        String adPresenterStr = jsonConfig.getString("adPresenterStr", "I_MopubMix");
        AdProviderInfo adPresenterKey = new AdProviderInfo(adPresenterStr, AdType.Interstitial);

        presenter = new MixInterstitialAdPresenter(context, adPresenterKey, new AdProvider[]{adProvider});
        // A missing nativeLayoutType is passed on as null.
        String nativeLayoutType = jsonConfig.getString("nativeLayoutType", null);
        presenter.nativeLayoutType = nativeLayoutType;
        presenter.fromMediation = true;

        presenterListener = new AdListener2() {
            @Override
            public void onAdLoaded(String providerType) {
                // Success is reported as soon as the presenter loads; nothing is rendered until
                // show.
                MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);

                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShown() {
                MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS);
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
            public void onAdClosed() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdDismissed();
                }
            }

            @Override
            public void onAdFailedToLoad(String msg) {
                // The presenter exists by the time this fires, so getAdNetworkId yields its
                // placement id here.
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, TAG);

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
            }
        };
        // Attached before loadAd so callbacks fired while loading are delivered.
        presenter.callback = presenterListener;

        // Not wrapped in try/catch: an exception propagates out of load after the presenter and
        // callback are set, and LOAD_ATTEMPTED is then not logged.
        presenter.loadAd(context);

        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, TAG);
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onInvalidate() {
        // Clears the field first; the presenter is destroyed with the context saved by load.
        presenterListener = null;
        if (presenter != null) {
            presenter.destroy(context);
        }
    }

    @Override
    public void show() {
        // showInterstitial
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, TAG);
        // Requires the presenter built by a successful load; if it has not finished loading, the
        // show fails with NETWORK_NO_FILL.
        if (presenter.isLoaded()) {
            // The active flag of showAd's result decides the outcome: true logs SHOW_SUCCESS,
            // false reports NETWORK_INVALID_STATE.
            if (presenter.showAd(context).active) {
                MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS, TAG);
            } else {
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, TAG);
                mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
            }
        } else {
            // The no-fill code is logged as both its integer code and the enum value.
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, TAG, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Empty string before load or after an early failure; otherwise the presenter's placement
        // id.
        return presenter != null ? presenter.presenterInfo.placementId : "";
    }
}
