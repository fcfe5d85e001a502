/*
 * Receives events for a test native ad on the test-ads debug screen. Load and failure events are
 * shown to the user and the rest are only logged. Once loaded, the ad is shown in the given
 * container; when closed, it is removed from it.
 */
package app.ads.test;

import android.view.ViewGroup;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import ads.listener.ClosableAdListener;

public class NativeAdEventListener implements ClosableAdListener {
    public final AdsDebugTestAdsActivity activity;
    public final ViewGroup container;

    public NativeAdEventListener(AdsDebugTestAdsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdLoaded(String adType) {
        activity.showMessage("onAdLoaded, adType: " + adType);
        // Shows whatever presenter activity.nativeAd holds when the event arrives, in the
        // container given to this listener.
        activity.nativeAd.showAd(activity, container);
    }

    @Override
    public void onAdFailedToLoad(String errorMessage) {
        activity.showMessage("onAdFailedToLoad, " + errorMessage);
    }

    @Override
    public void onAdShown() {
        AdsDebugTestAdsActivity.logger.debug("onAdShown");
    }

    @Override
    public void onAdFailedToShow(String error) {
        activity.showMessage("onAdFailedToShow, " + error);
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.logger.debug("onAdClosed");
        // Emptying the container drops the closed ad's views, so the slot is blank for the next
        // load.
        container.removeAllViews();
    }

    @Override
    public void onAdImpression() {
        AdsDebugTestAdsActivity.logger.debug("onAdImpression");
    }
}
