/*
 * Loads and shows one AdMob rewarded ad. loadAd tells the timed listener a request started and
 * hands a callback to RewardedAd.load. On success the callback stores the ad in rewardedAd,
 * optionally attaches a paid-event listener and reports the load. showAd needs a loaded ad and an
 * Activity, and it attaches the full-screen callback before showing. Dismissal or a show failure
 * clears rewardedAd, so hasFetched turns false and a new loadAd is needed. adListener must
 * implement both TimedAdProvider.TimedListener and RewardedVideoListener.
 */
package app.ads.admob.provider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ad.admob.AdmobImpressionReporter;
import app.ext.data.analytics.AdAnalytics;
import ad.provider.RewardedVideoProvider;
import ad.provider.TimedAdProvider;
import app.adprovider.ProviderString;
import app.support.ThLog;
import g.r.a.r.revenue.IlrdController;

/**
 * AdMob rewarded video. As in the other providers, loadAd(Context) requests the ad and
 * showAd(Context) puts the loaded ad on screen.
 */
public class AdmobRewardedAdProvider extends RewardedVideoProvider {
    public static final ThLog logger = new ThLog("AdmobRewardedAdProvider");

    public final String adUnitId;
    /**
     * Read once at construction. When true, onAdLoaded attaches a paid-event listener; when false,
     * onAdImpression reports the revenue itself.
     */
    public final boolean paidEventEnabled;
    /**
     * Set by the load callback and cleared by dismissal, show failure or destroy; hasFetched
     * depends only on this field.
     */
    public RewardedAd rewardedAd;

    public AdmobRewardedAdProvider(Context context, ProviderString vendorConfig, String adUnitId) {
        super(context, vendorConfig);
        this.adUnitId = adUnitId;
        paidEventEnabled = AdAnalytics.isPaidEventEnabled();
    }

    /**
     * Throws ClassCastException if adListener is not a TimedListener.
     */
    private TimedAdProvider.TimedListener timedListener() {
        return (TimedAdProvider.TimedListener) adListener;
    }

    @Override
    public void destroy(Context context) {
        // The content callback is detached first, so later SDK callbacks no longer reach this
        // provider.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
        super.destroy(context);
    }

    @MainThread
    @Override
    public void loadAd(Context context) {
        logger.debug("loadAd, provider entity: " + adVendorConfig + ", ad unit id:" + adUnitId);
        // Any exception thrown while starting the load is logged and turned into onError, so the
        // listener still gets an outcome.
        try {
            timedListener().onRequest();
            RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new AdmobRewardedLoadCallback(this));
        } catch (Exception e) {
            logger.error(null, e);
            timedListener().onError("Exception happened when loadAd, ErrorMsg: " + e.getMessage());
        }
    }

    @MainThread
    @Override
    public void showAd(Context context) {
        logger.debug("showAd, provider entity: " + adVendorConfig + ", ad unit id:" + adUnitId);
        // The field is read once, so the null check and the show call use the same ad even if a
        // callback clears the field.
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            logger.debug("RewardedAd is not loaded, cancel showing");
            return;
        }
        // show needs an Activity; with any other context nothing is shown and the ad stays loaded.
        if (!(context instanceof Activity)) {
            logger.error("Context is not an activity, cancel showing", null);
            return;
        }
        // The callback is set before show, so impression and dismissal events are caught.
        ad.setFullScreenContentCallback(new RewardedFullScreenCallback());
        ad.show((Activity) context, new RewardEarnedListener(this));
    }

    @Override
    public void loadRewardedAd(Context context) {
    }

    @Override
    public void showRewardedAd(Context context) {
    }

    @Override
    public long getTimeoutPeriod() {
        return 3600 * 1000;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean hasFetched() {
        return rewardedAd != null;
    }

    private class RewardedFullScreenCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            logger.debug("==> onAdDismissedFullScreenContent, " + adVendorConfig);
            ((RewardedVideoListener) adListener).onAdClosed();
            // Cleared after onAdClosed, so a listener that checks hasFetched inside onAdClosed
            // still sees true.
            rewardedAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            logger.error("==> onAdFailedToShowFullScreenContent, ErrorCode: " + adError.getCode()
                    + ", Message: " + adError.getMessage(), null);
            // Only the ad is cleared here; the listener gets no callback for a failed show.
            rewardedAd = null;
        }

        @Override
        public void onAdImpression() {
            IlrdController.AdFormat adFormat = IlrdController.AdFormat.REWARDED;
            logger.debug("==> onAdImpression, " + adVendorConfig);
            timedListener().onImpression();
            if (!paidEventEnabled) {
                // rewardedAd may already be null, in which case null response info is passed.
                AdmobImpressionReporter.reportPaidEvent(adFormat, adUnitId, null,
                        rewardedAd == null ? null : rewardedAd.getResponseInfo(), getScene());
            }
            AdAnalytics.trackAdImpression(adFormat, adUnitId);
        }
    }

    public class AdmobRewardedLoadCallback extends RewardedAdLoadCallback {
        public final AdmobRewardedAdProvider adProvider;

        public AdmobRewardedLoadCallback(AdmobRewardedAdProvider adProvider) {
            this.adProvider = adProvider;
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            logger.debug("==> onAdLoaded, " + adVendorConfig);
            // The ad is stored before onLoaded fires, so hasFetched is already true when the
            // listener hears of the load.
            rewardedAd = ad;
            if (paidEventEnabled) {
                ad.setOnPaidEventListener(new RewardedPaidEventListener(this));
            }
            // Fires only after a successful load; a failure goes to onError with the SDK message.
            timedListener().onLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            logger.debug("==> onAdFailedToLoad " + adVendorConfig + ", Message: " + loadAdError.getMessage());
            timedListener().onError(loadAdError.getMessage());
        }
    }
}
