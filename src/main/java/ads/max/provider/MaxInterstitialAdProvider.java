/*
 * Wraps a MaxInterstitialAd so the app's interstitial provider can load and present it. loadAd()
 * resolves an Activity, from the context or else from AppStateController, and creates a fresh SDK
 * ad. It attaches a listener that forwards load, click, impression and close events to the
 * TimedListener, reports onRequest and starts the load. Display outcomes are also sent to
 * EventTracker when the global config flag TrackInterstitialDisplayError is true. showAd() depends
 * on loadAd() having run, and destroy() releases the SDK ad so later shows do nothing.
 */
package ads.max.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.welvelix.common.AppStateController;

import app.support.ThLog;
import ad.core.AdConfigHelper;
import app.adprovider.ProviderString;
import ad.provider.InterstitialAdProvider;
import ad.provider.TimedAdProvider.TimedListener;
import app.ads.callback.AdInterstitialListener;
import ads.max.cache.MaxPlacementCache;
import common.config.ConfigSection;
import app.support.common.tracking.EventTracker;

import java.util.HashMap;

/**
 * Interstitial provider for Max. In this class loadAd() builds and loads the ad, and showAd() displays
 * it once it is ready.
 */
public class MaxInterstitialAdProvider extends InterstitialAdProvider {
    public static final ThLog LOG = new ThLog("ApplovinMaxInterstitialAdProvider");

    public final String adUnitId;

    /**
     * Replaced with a new SDK object on every loadAd(); null before the first load and after
     * destroy().
     */
    public MaxInterstitialAd interstitialAd;
    public MaxAdListener adListener;
    public MaxAdRevenueListener revenueListener;

    public MaxInterstitialAdProvider(Context context, ProviderString name, String adUnitId) {
        super(context, name);
        this.adUnitId = adUnitId;
    }

    @Override
    public void destroy(Context context) {
        // After this, showAd() sees a null ad and shows nothing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        adListener = null;
        revenueListener = null;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        String logSb = "loadAd, provider entity: " + adVendorConfig + ", ad unit id:" +
                adUnitId;
        LOG.debug(logSb);

        Activity currentActivity;
        // A non-Activity context is accepted as long as AppStateController knows a current
        // activity. The load fails through onError only when both are missing.
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        } else {
            currentActivity = AppStateController.getInstance().currentActivity;
            if (currentActivity == null) {
                LOG.error("CurrentContext is not activity and current top activity is not activity", null);
                String error = "CurrentContext is not activity and current top activity is not activity";
                ((TimedListener) listener).onError(error);
                return;
            }
        }


        interstitialAd = new MaxInterstitialAd(adUnitId, currentActivity);
        // Each callback below except onAdHidden casts listener to TimedListener, so the listener
        // must be one or the cast throws ClassCastException.
        adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LOG.debug("==> onAdReceive");
                ((TimedListener) listener).onLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                final int errorCode;
                if (error != null) {
                    errorCode = error.getCode();
                } else {
                    errorCode = -1;
                }
                LOG.error("==> onAdLoadFailed, errorCode: " + errorCode, null);
                ((TimedListener) listener).onError("Error code: " + errorCode);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LOG.debug("==> onAdClicked");
                ((TimedListener) listener).onClick();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LOG.debug("==> onAdDisplayed");

                // The tracking flag is read from the global config on every display. A missing
                // config counts as false, so nothing is tracked.
                final ConfigSection configValue =
                        AdConfigHelper.getGlobalConfig();
                final boolean trackDisplayError;
                if (configValue != null) {
                    trackDisplayError = configValue.getBoolean("TrackInterstitialDisplayError", false);
                } else {
                    trackDisplayError = false;
                }

                if (trackDisplayError) {
                    EventTracker.getInstance().trackEvent("ad_provider_display_success_ApplovinMax", null);
                }
                ((TimedListener) listener).onImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LOG.debug("==> onAdHidden");
                // Closing the full-screen ad is reported through onAdClosed on the base listener,
                // without the TimedListener cast.
                listener.onAdClosed();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // The tracked event carries error_code and error_message when the SDK gives an
                // error, and a null map when it does not.
                final HashMap<String, Object> errorMap;
                if (error != null) {
                    LOG.error("==> onAdDisplayFailed, errorCode: " + error.getCode() + ", msg: " + error.getMessage(), null);
                    errorMap = new HashMap<>();
                    errorMap.put("error_code", error.getCode());
                    errorMap.put("error_message", error.getMessage());
                } else {
                    LOG.error("onAdDisplayFailed, error null", null);
                    errorMap = null;
                }

                final ConfigSection configValue =
                        AdConfigHelper.getGlobalConfig();
                final boolean trackDisplayError;
                if (configValue != null) {
                    trackDisplayError = configValue.getBoolean("TrackInterstitialDisplayError", false);
                } else {
                    trackDisplayError = false;
                }

                if (trackDisplayError) {
                    EventTracker.getInstance().trackEvent("ad_provider_display_error_ApplovinMax", errorMap);
                }

                final int errorCode;
                if (error != null) {
                    errorCode = error.getCode();
                } else {
                    errorCode = -1;
                }

                // After the optional tracking, the failure is recorded as ad_provider_error and
                // handed to the callback. For example, an SDK code of 204 produces "Error code:
                // 204".
                LOG.error("==> onAdDisplayFailed, errorCode:" + errorCode, null);
                String reason = "Error code: " + errorCode;
                TimedListener timedListener = (TimedListener) listener;
                trackEvent("ad_provider_error", reason);
                AdInterstitialListener adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(reason);
                }
            }
        };

        revenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad == null) {
                    LOG.debug("MaxAd ILRD: impression data not available");
                } else {
                    LOG.debug("ILRD: impression data adUnitId= " + ad.getAdUnitId() + "data=\n" + ad);
                }
            }
        };

        // Listeners are attached before onRequest() and loadAd(), so the load started below
        // reports to them.
        interstitialAd.setListener(adListener);
        interstitialAd.setRevenueListener(revenueListener);

        ((TimedListener) listener).onRequest();
        interstitialAd.loadAd();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    @MainThread
    public void showAd(Context context) {
        String logSb = "ShowAd, provider entity: " + adVendorConfig + ", ad unit id:" +
                adUnitId;
        LOG.debug(logSb);

        // Nothing is shown when the ad is not ready or not yet made by loadAd(), and trackShow is
        // skipped.
        if (interstitialAd != null && interstitialAd.isReady()) {
            // A non-empty scene is both cached in MaxPlacementCache and passed to the SDK as
            // placement; otherwise the ad is shown without one.
            String scene = getScene();
            if (!TextUtils.isEmpty(scene)) {
                MaxPlacementCache.putPlacement(adUnitId, scene);
                interstitialAd.showAd(scene);
            } else {
                interstitialAd.showAd();
            }
            // trackShow() runs right after the show request, not when onAdDisplayed fires.
            trackShow();
        }
    }

    @Override
    public long getTimeoutPeriod() {
        // Returns 1800000, half the 3600000 that the native provider uses.
        return 1800000;
    }
}
