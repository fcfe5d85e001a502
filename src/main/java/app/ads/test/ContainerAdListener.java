/*
 * Connects a banner test ad to a container in the debug activity: once the ad loads it is shown in
 * the container, and when it closes the container is emptied. Failures appear as on-screen
 * messages, and the other events only go to the log.
 */
package app.ads.test;

import android.view.ViewGroup;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import ads.listener.ClosableAdListener;

/**
 * Logs ad events and shows the loaded ad in the given container.
 */
public class ContainerAdListener implements ClosableAdListener {

    public final AdsDebugTestAdsActivity activity;
    public final ViewGroup container;

    public ContainerAdListener(AdsDebugTestAdsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.logger.debug("onAdClosed");
        // Removes every child view, including the ad placed there by onAdLoaded.
        container.removeAllViews();
    }

    @Override
    public void onAdFailedToLoad(String message) {
        activity.showMessage("onAdFailedToLoad, " + message);
    }

    @Override
    public void onAdFailedToShow(String message) {
        activity.showMessage("onAdFailedToShow, " + message);
    }

    @Override
    public void onAdLoaded(String adProviderName) {
        AdsDebugTestAdsActivity.logger.debug("onAdLoaded, adType: " + adProviderName);
        // Always shows the activity's bannerAd, whichever provider name is reported, so bannerAd
        // must be set before the load completes.
        activity.bannerAd.showAd(activity, container);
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
