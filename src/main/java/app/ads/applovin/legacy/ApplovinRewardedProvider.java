/*
 * Wraps an AppLovin incentivized interstitial as a rewarded-video provider. loadAd needs an
 * Activity: it creates the ad object for the configured zone, or without one, sends onRequest and
 * preloads. showAd checks readiness and then shows the ad with reward, display and click
 * listeners. All SDK events are re-posted through a Handler. Load results, closes and clicks go to
 * adListener, and a verified reward goes to the optional callback as onAdReady.
 */
package app.ads.applovin.legacy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import app.support.ThLog;
import app.adprovider.ProviderString;
import ad.provider.RewardedVideoProvider;

public class ApplovinRewardedProvider extends RewardedVideoProvider {

    public static final ThLog logger = new ThLog("ApplovinRewardedVideoAdProvider");
    public final String adUnitId;
    public AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * A no-argument Handler posts to the Looper of the thread that constructs the provider, which
     * must have one; every listener result below is delivered there.
     */
    public final Handler handler = new Handler();

    public ApplovinRewardedProvider(Context context,
                                    ProviderString adVendorConfig,
                                    String adUnitId) {
        super(context, adVendorConfig);
        this.adUnitId = adUnitId;
    }

    @Override
    public void destroy(Context context) {
        if (incentivizedAd != null) {
            // Only the reference is dropped; afterwards hasFetched reports false and showAd
            // returns early until loadAd runs again.
            incentivizedAd = null;
        }
        destroyed = true;
        callback = null;
        lastFetchedTime = 0;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        // A non-Activity context ends the load before any ad object is made or onRequest is sent;
        // only callback, when set, hears of the failure.
        if (!(context instanceof Activity)) {
            String message = "currentContext must be Activity";
            logger.error(message, null);
            if (callback != null) {
                callback.onAdFailedToLoad("LoadAdAfterDestroy");
            }
            return;
        }
        // A null or empty adUnitId creates the ad without a zone; otherwise the ad is bound to
        // that zone id.
        if (TextUtils.isEmpty(adUnitId)) {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(context));
        } else {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(adUnitId, AppLovinSdk.getInstance(context));
        }

        // Sent before preload so it precedes the posted onLoaded or onError.
        adListener.onRequest();
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                logger.debug("adReceived");

                // Notify AdEvent
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onLoaded();
                    }
                });
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                // The message is built once and captured by the posted Runnable, so code 204
                // reaches adListener as "onAdError, ErrorCode: 204".
                final String message = "onAdError, ErrorCode: " + errorCode;
                logger.debug(message);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onError(message);
                    }
                });
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean hasFetched() {
        // Ready requires both an ad object and the SDK's own ready-to-display flag, the same test
        // showAd applies.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    @MainThread
    public void showAd(final Context context) {
        // Both guards return quietly: nothing is reported to adListener or callback, and trackShow
        // is not called.
        if (incentivizedAd == null) {
            logger.error("mRewardedVideoAd is null", null);
            return;
        }
        if (!incentivizedAd.isAdReadyToDisplay()) {
            String message = "RewardedVideoAd not loaded. Failed to show.";
            logger.error(message, null);
            return;
        }

        // The third argument is null, so only reward, display and click events are observed here.
        incentivizedAd.show(context, new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                logger.debug("userRewardVerified");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is checked when the Runnable runs, so a destroy that lands
                        // before the post runs suppresses onAdReady.
                        if (callback != null) {
                            callback.onAdReady();
                        }
                    }
                });
            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
                logger.debug("userOverQuota");
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
                logger.debug("userRewardRejected");
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int i) {
                logger.debug("validationRequestFailed");
            }
        }, null, new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                logger.debug("onAdShow");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                logger.debug("onAdClose");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onAdClosed();
                    }
                });
            }
        }, new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                logger.debug("adClicked");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onClick();
                    }
                });
            }
        });
        // Counted once the show is requested, before any display or reward event arrives.
        trackShow();
    }

    /**
     * Empty; loading and showing go through loadAd and showAd.
     */
    @Override
    public void loadRewardedAd(Context context) {

    }

    @Override
    public void showRewardedAd(Context context) {

    }

    @Override
    public long getTimeoutPeriod() {
        // 1,800,000 ms is 30 minutes.
        return 1800000L;
    }

}
