/*
 * Forwards ad events from an interstitial test to the debug activity. Clicks, closes and
 * impressions are logged, and load and failure messages are shown on screen. Close, load failure
 * and show failure each clear the activity's interstitialAd field, so the activity drops its
 * interstitial reference once an ad ends or fails.
 */
package app.ads.test;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import ads.listener.AdListener2;

public class ActivityAdListener implements AdListener2 {
    public final AdsDebugTestAdsActivity activity;

    public ActivityAdListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.logger.debug("onAdClosed");
        // Cleared on close as on failure, while a successful load keeps the reference.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToLoad(String message) {
        activity.showMessage("onAdFailedToLoad, " + message);
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShow(String message) {
        activity.showMessage("onAdFailedToShow, " + message);
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(String adProviderName) {
        activity.showMessage("onAdLoaded");
    }

    @Override
    public void onAdShown() {
        AdsDebugTestAdsActivity.logger.debug("");
    }

    @Override
    public void onAdImpression() {
        AdsDebugTestAdsActivity.logger.debug("onAdImpression");
    }
}
