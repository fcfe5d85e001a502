/*
 * Loads and shows a full-screen AdMob interstitial through the InterstitialAdProvider contract.
 * loadAd issues a request, and its load callback stores the InterstitialAd and, when paid events
 * are on, attaches an InterstitialPaidEventListener. hasFetched is true while an ad is stored.
 * showAd attaches a content callback and shows the ad on an Activity. The stored ad is cleared
 * once it is dismissed or fails to show. Revenue comes from paid events, or from the impression
 * callback when those are off.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ext.data.analytics.AdAnalytics;
import app.support.ThLog;
import ad.admob.AdmobImpressionReporter;
import app.adprovider.ProviderString;
import ad.provider.InterstitialAdProvider;
import g.r.a.r.revenue.IlrdController;

public class AdmobInterstitialAdProvider extends InterstitialAdProvider {
    public static final ThLog logger = new ThLog("AdmobInterstitialAdProvider");

    public InterstitialAd interstitialAd;
    public final String adUnitId;
    /**
     * Read once in the constructor; it chooses paid events or impressions as the revenue source.
     */
    public final boolean paidEventEnabled;

    public AdmobInterstitialAdProvider(Context context, ProviderString vendorConfig, String adUnitId) {
        super(context, vendorConfig);
        this.adUnitId = adUnitId;
        paidEventEnabled = AdAnalytics.isPaidEventEnabled();

    }

    @Override
    public void destroy(Context context) {
        if (interstitialAd != null) {
            // The content callback is detached so the dropped ad no longer calls back into this
            // provider.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        destroyed = true;
        this.callback = null;
        timedOut = false;
    }

    @MainThread
    @Override
    public void loadAd(Context context) {
        logger.debug("loadAd, provider entity: " + adVendorConfig + ", ad unit id:" + adUnitId);
        try {
            // listener.onRequest runs before InterstitialAd.load, and any exception from building
            // or issuing the request becomes a listener error.
            AdRequest request = new AdRequest.Builder().build();
            listener.onRequest();
            InterstitialAdLoadCallback callback = new AdmobInterstitialLoadCallback(this);
            InterstitialAd.load(context, adUnitId, request, callback);
        } catch (Exception e) {
            logger.error(null, e);
            final String errorMessage = "Exception happened when loadAd, ErrorMsg: " + e.getMessage();
            listener.onError(errorMessage);
        }
    }

    @Override
    public long getTimeoutPeriod() {
        // 3,600,000 ms, which is one hour.
        return 3600 * 1000;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean hasFetched() {
        return interstitialAd != null;
    }

    @MainThread
    @Override
    public void showAd(Context context) {
        logger.debug("showAd, provider entity: " + adVendorConfig + ", ad unit id:" + adUnitId);
        final InterstitialAd ad = interstitialAd;
        if (ad == null) {
            logger.debug("InterstitialAd is not loaded, cancel showing");
            return;
        }
        // The ad is shown only on an Activity; with any other context the call returns without
        // showing or reporting anything.
        if (context instanceof Activity) {
            ad.setFullScreenContentCallback(new FullScreenContentCallbackImpl());

            ad.show((Activity) context);
        }
    }

    private class FullScreenContentCallbackImpl extends FullScreenContentCallback {
        FullScreenContentCallbackImpl() {
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            logger.debug("==> onAdDismissedFullScreenContent, " + adVendorConfig);
            listener.onAdClosed();
            // Clearing the stored ad makes hasFetched false, so a new load is needed before the
            // next show.
            interstitialAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
            logger.error("==> onAdFailedToShowFullScreenContent, ErrorCode: " + e.getCode() +
                            ", Message: " + e.getMessage()
                    , null);
            // The ad is discarded and the listener is told about the failed show.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
            // The failure goes to the callback rather than the listener, and it is skipped once
            // destroy has cleared the callback.
            if (callback != null) {
                callback.onAdFailedToShow("Failed to show: " + e.getMessage());
            }
        }

        @Override
        public void onAdImpression() {
            IlrdController.AdFormat adFormat = IlrdController.AdFormat.INTERSTITIAL;
            logger.debug("==> onAdImpression, " + adVendorConfig);
            listener.onImpression();
            // Without paid events, a zero-revenue record is sent with the stored ad's response
            // info.
            if (!paidEventEnabled) {
                AdmobImpressionReporter.reportPaidEvent(adFormat, adUnitId, null, interstitialAd == null ? null : interstitialAd.getResponseInfo(), AdmobInterstitialAdProvider.this.getScene());
            }
            AdAnalytics.trackAdImpression(adFormat, adUnitId);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            logger.debug("==> onAdShowedFullScreenContent, " + adVendorConfig);
            listener.onAdShown();
        }
    }

    class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Kept so that InterstitialPaidEventListener can reach the provider through this callback.
         */
        public final AdmobInterstitialAdProvider adProvider;

        public AdmobInterstitialLoadCallback(AdmobInterstitialAdProvider admobInterstitialAdProvider) {
            this.adProvider = admobInterstitialAdProvider;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            logger.debug("==> onAdLoaded, " + adVendorConfig);
            // The ad is stored before onLoaded is called, so a listener that shows it right away
            // finds it in place.
            AdmobInterstitialAdProvider.this.interstitialAd = interstitialAd;
            if (paidEventEnabled) {
                interstitialAd.setOnPaidEventListener(new InterstitialPaidEventListener(this));
            }
            listener.onLoaded();
        }


        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            logger.debug("==> onAdFailedToLoad " + adVendorConfig + ", Message" + loadAdError.getMessage());
            final String errorMessage = loadAdError.getMessage();
            listener.onError(errorMessage);
        }
    }


}
