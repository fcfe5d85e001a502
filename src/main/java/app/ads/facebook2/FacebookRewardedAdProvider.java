/*
 * Wraps the Facebook ads SDK RewardedVideoAd. loadAd creates a new ad for the placement and
 * attaches a listener that forwards SDK events to the inherited adListener: reward and close go as
 * RewardedVideoListener calls, while load, click, error and impression go as TimedListener calls.
 * Impressions are also reported to IlrdController. showAd plays the ad only once the SDK reports
 * it loaded, and records the show only then. loadRewardedAd and showRewardedAd do nothing, so
 * loading and showing go through loadAd and showAd.
 */
package app.ads.facebook2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import app.support.ThLog;
import app.adprovider.ProviderString;
import ad.provider.RewardedVideoProvider;
import ad.provider.TimedAdProvider.TimedListener;
import g.r.a.r.revenue.IlrdController;
import app.fgservice.DeviceUtils;
import app.ext.data.analytics.AdAnalytics;

public class FacebookRewardedAdProvider extends RewardedVideoProvider {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));
    /**
     * Final, so every load from this provider targets the same placement.
     */
    public final String placementId;
    public RewardedVideoAd rewardedAd;
    public RewardedVideoAdListener rewardedListener;

    public FacebookRewardedAdProvider(Context context, ProviderString vendorConfig, String unit) {
        super(context, vendorConfig);
        this.placementId = unit;
    }

    @Override
    public long getTimeoutPeriod() {
        // 1,800,000 ms, which is a thirty-minute timeout period.
        return 1800000L;
    }

    @Override
    public String getAdUnitId() { return placementId; }

    @Override
    public boolean hasFetched() {
        // Returns false before the first load, after destroy, or while the SDK still reports the
        // ad as not loaded.
        return rewardedAd != null && rewardedAd.isAdLoaded();
    }

    @Override
    public void destroy(Context context) {
        if (rewardedAd != null) {
            // The SDK ad is destroyed and the reference dropped, so hasFetched returns false
            // afterwards.
            rewardedAd.destroy();
            rewardedAd = null;
        }
        this.rewardedListener = null;

        // Sets the destroyed flag, drops the callback and clears the timed-out state, matching the
        // other providers.
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        // A new ad object is built on each call from the context argument, and the field is
        // overwritten.
        rewardedAd = new RewardedVideoAd(context, placementId);
        rewardedListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // Video completion is what grants the reward, through onRewardEarned.
                LOG.debug("onRewardedVideoCompleted.");
                ((RewardedVideoListener) adListener).onRewardEarned();
            }

            @Override
            public void onRewardedVideoClosed() {
                LOG.debug("onRewardedVideoAdClosed.");
                ((RewardedVideoListener) adListener).onAdClosed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LOG.debug("onRewardedVideoAdLoaded");
                ((TimedListener) adListener).onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                LOG.debug("onRewardedVideoAdOpened. Ad Click.");
                ((TimedListener) adListener).onClick();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String errorMessage = null;
                if (adError != null) {
                    // The message combines the SDK code and text; it stays null when no error
                    // object arrives.
                    errorMessage = "errorCode: " + adError.getErrorCode() + ", errorMessage: " + adError
                            .getErrorMessage();
                }
                LOG.error("==> onError, Error Msg: " + errorMessage, null);
                ((TimedListener) adListener).onError(errorMessage);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LOG.debug("onLoggingImpression. ");
                ((TimedListener) adListener).onImpression();
                IlrdController controller = IlrdController.getInstance();
                IlrdController.ImpressionData data = new IlrdController.ImpressionData();
                data.networkName = "facebook";
                data.adUnitFormat = IlrdController.AdFormat.REWARDED.toDisplayName();
                data.adUnitId = placementId;
                // adUnitName takes the scene field, while scene takes the value from getScene().
                data.adUnitName = scene;
                data.scene = getScene();
                // The country is taken from the device only when the new ImpressionData has none.
                if (TextUtils.isEmpty(data.country)) {
                    data.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                }
                if (TextUtils.isEmpty(data.currency)) {
                    data.currency = "";
                }
                controller.sendImpressionEvent(data);
            }


        };

        ((TimedListener) adListener).onRequest();
        // onRequest has been signalled just above, before the SDK load starts.
        rewardedAd.loadAd(rewardedAd.buildLoadAdConfig().withAdListener(rewardedListener).build());
    }

    @Override
    @MainThread
    public void showAd(Context context) {
        // Calling showAd before any loadAd only logs an error and returns.
        if (rewardedAd == null) {
            LOG.error("mRewardedVideoAd is null", null);
            return;
        }
        // The SDK show and trackShow both run only for a loaded ad, so an unready ad is logged and
        // never counted as shown.
        if (rewardedAd.isAdLoaded()) {
            rewardedAd.show();
            trackShow();
        } else {
            LOG.error("RewardedVideoAd not loaded. Failed to show.", null);
        }
    }


    /**
     * Left empty; loading runs through loadAd.
     */
    @Override
    public void loadRewardedAd(Context context) {
    }

    /**
     * Left empty; showing runs through showAd.
     */
    @Override
    public void showRewardedAd(Context context) {
    }
}
