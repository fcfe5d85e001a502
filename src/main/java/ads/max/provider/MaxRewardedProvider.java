/*
 * Wraps an AppLovin MAX rewarded ad for one ad unit behind the RewardedVideoProvider contract.
 * loadAd needs an Activity: it obtains the ad object, attaches a listener for ad events and a
 * revenue listener, sends onRequest and starts the load. SDK events then go to the inherited
 * adListener, while display failures and granted rewards go to the optional callback. hasFetched
 * and showAd both depend on the ad reporting ready, and destroy releases the ad and resets the
 * inherited state.
 */
package ads.max.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import app.support.ThLog;
import ads.max.cache.MaxPlacementCache;
import app.adprovider.ProviderString;
import ad.provider.RewardedVideoProvider;
import app.ads.callback.AdLoadListener;

/**
 * Rewarded Video AD Provider
 */
public class MaxRewardedProvider extends RewardedVideoProvider {

    public static final ThLog logger = new ThLog("ApplovinMaxRewardedVideoAdProvider");

    /**
     * Null until loadAd passes its Activity check, and null again after destroy; hasFetched and
     * showAd treat null as not ready.
     */
    public MaxRewardedAd rewardedAd;
    public final String adUnitId;

    public MaxRewardedProvider(Context context, ProviderString adVendorConfig, String adUnitId) {
        super(context, adVendorConfig);
        this.adUnitId = adUnitId;
    }

    /**
     * Kept as fields next to rewardedAd, and destroy clears both after destroying the ad.
     */
    public MaxAdRevenueListener revenueListener;
    public MaxRewardedAdListener rewardedListener;

    @Override
    public void destroy(Context context) {
        logger.debug("destroy RewardedAd");
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        rewardedListener = null;
        revenueListener = null;

        // Dropping callback stops reward and display-failure reports from reaching a caller, and
        // lastFetchedTime is reset to 0.
        destroyed = true;
        callback = null;
        lastFetchedTime = 0;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        logger.debug("loadAd, provider entity: " + adVendorConfig
                + ", ad unit id:" + adUnitId);

        // The ad is built from an Activity, so any other Context fails at once through
        // adListener.onError; no onRequest is sent and no ad is created.
        if (!(context instanceof Activity)) {
            String message = "CurrentContext must be activity";
            logger.error(message, null);
            adListener.onError(message);
            return;
        }

        rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) context);
        rewardedListener = new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                logger.debug("==> onAdReceive");
                adListener.onLoaded();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // -1 is used when the SDK passes no error object, so the message reported in that
                // case is "Error code: -1".
                int errorCode = -1;
                if (error != null) {
                    errorCode = error.getCode();
                }

                logger.error("==> onAdLoadFailed, errorCode: " + errorCode, null);

                // Code 204 only gets an extra no-fill log line; it is still reported to adListener
                // like any other failure.
                if (errorCode == 204) {
                    logger.error("AppLovinMax ErrorCode - NO Fill", null);
                }

                adListener.onError("Error code: " + errorCode);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logger.debug("onAdDisplayed");
                adListener.onImpression();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                int errorCode = -1;
                if (error != null) {
                    errorCode = error.getCode();
                }
                logger.error("onAdDisplayFailed, errorCode:" + errorCode, null);

                // Read once into a local so that a destroy nulling callback between the check and
                // the call cannot cause a null dereference.
                AdLoadListener loadListener = callback;
                if (loadListener != null) {
                    loadListener.onAdFailedToShow("Error Code: " + error);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                logger.debug("onAdHidden");
                adListener.onAdClosed();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logger.debug("onAdClicked");
                adListener.onClick();
            }

            // Start and completion are only logged; the reward is signalled from onUserRewarded.
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                logger.debug("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                logger.debug("onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                logger.debug("onUserRewarded");

                // A granted reward reaches the caller as onAdReady on callback; with no callback
                // set, the reward is only logged.
                AdLoadListener loadListener = callback;
                if (loadListener != null) {
                    loadListener.onAdReady();
                }
            }
        };

        revenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // No revenue value is forwarded anywhere; the impression data is only logged.
                if (ad == null) {
                    logger.debug("MaxAd ILRD: impression data not available");
                    return;
                }

                logger.debug("ILRD: impression data adUnitId= "
                        + ad.getAdUnitId()
                        + "data=\n"
                        + ad.toString()
                );
            }
        };

        // Listeners are attached before the load starts so no load result is missed, and onRequest
        // goes out before loadAd so it precedes onLoaded or onError.
        rewardedAd.setListener(rewardedListener);
        rewardedAd.setRevenueListener(revenueListener);

        adListener.onRequest();
        rewardedAd.loadAd();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean hasFetched() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    @MainThread
    public void showAd(Context context) {
        logger.debug("showAd, provider entity: " + adVendorConfig
                + ", ad unit id:" + adUnitId);
        // When the ad is not ready, nothing happens: no show, no trackShow and no error report.
        if (rewardedAd != null && rewardedAd.isReady()) {
            // A non-empty scene is stored against the ad unit id in MaxPlacementCache and passed
            // to the SDK as the placement.
            String extra = getScene();
            if (!TextUtils.isEmpty(extra)) {
                MaxPlacementCache.putPlacement(adUnitId, extra);
                rewardedAd.showAd(extra);
            } else {
                rewardedAd.showAd();
            }
            // Counted as soon as the show is requested, not when onAdDisplayed arrives.
            trackShow();
        }
    }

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
