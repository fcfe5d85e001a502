/*
 * Drives the test-ads debug screen: each list item index either opens another test screen or
 * creates, loads or shows an ad presenter named by a fixed test key. Presenters live in the
 * activity's nativeAd, bannerAd, rewardVideoAd and interstitialAd fields, so a load item must run
 * before its matching show item. Show items act only when the presenter exists and reports itself
 * loaded. Native and banner ads share the ad_container view.
 */
package app.ads.test;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvelix.common.ad.FeedsAdActivity;
import com.welvelix.common.ad.FeedsVideoAdActivity;
import com.welvelix.common.ad.R;
import com.welvelix.common.ad.SplashAdActivity;
import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;
import com.welvelix.common.ad.debug.AdsPreloadDebugTestActivity;
import com.welvelix.common.ui.thinklist.ThinkListItemView;

import java.util.ArrayList;
import java.util.Collections;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.AdPresenter;
import ads.presenter.ContainerAdPresenter;

public final class TestAdsItemClickListener implements ThinkListItemView.OnItemClickListener {
    public final AdsDebugTestAdsActivity activity;

    public TestAdsItemClickListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int listIndex, int itemIndex) {
        // Only itemIndex picks the action; listIndex is ignored, and indexes not listed fall
        // through to the empty default.
        switch (itemIndex) {
            case 14:
                activity.startActivity(new Intent(activity, AdsPreloadDebugTestActivity.class));
                break;
            case 15:
                activity.showMessage("loading native....");
                // The previous native presenter is destroyed before the field is overwritten,
                // since its reference would otherwise be lost.
                ContainerAdPresenter oldNative = activity.nativeAd;
                if (oldNative != null) {
                    oldNative.destroy(activity);
                }
                activity.nativeAd = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(activity, "N_TEST");
                // A null presenter means N_TEST could not be created, and that is reported as not
                // enabled; nothing is loaded then.
                if (activity.nativeAd == null) {
                    activity.showMessage("N_TEST is not enabled.");
                    break;
                }
                ViewGroup container = activity.findViewById(R.id.ad_container);
                // The shared ad_container is emptied first, which drops any native or banner ad
                // shown in it before.
                container.removeAllViews();
                // getWidth returns 0 if the container has not been laid out yet, and the presenter
                // then receives a width of 0.
                activity.nativeAd.fixedWidth = container.getWidth();
                // The callback is set before loadAd so that load events reach the listener, which
                // then shows the ad in this container.
                activity.nativeAd.callback = new NativeAdEventListener(activity, container);
                activity.nativeAd.loadAd(activity);
                break;
            case 18:
                activity.startActivity(new Intent(activity, FeedsVideoAdActivity.class));
                break;
            case 16:
                activity.showMessage("loading banner....");
                ContainerAdPresenter oldBanner = activity.bannerAd;
                if (oldBanner != null) {
                    oldBanner.destroy(activity);
                }
                // Same sequence as the native case but with B_TEST, and here the container is also
                // passed to the presenter as adContainer.
                activity.bannerAd = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(activity, "B_TEST");
                if (activity.bannerAd == null) {
                    AdsDebugTestAdsActivity.logger.debug("Failed to create AdPresenter: " + "B_Test");
                    Toast.makeText(activity, "B_TEST is not enabled.", Toast.LENGTH_LONG).show();
                    break;
                }
                ViewGroup bannerContainer = activity.findViewById(R.id.ad_container);
                bannerContainer.removeAllViews();
                activity.bannerAd.adContainer = bannerContainer;
                activity.bannerAd.fixedWidth = bannerContainer.getWidth();
                activity.bannerAd.callback = new ContainerAdListener(activity, bannerContainer);
                activity.bannerAd.loadAd(activity);
                break;
            case 19:
                activity.startActivity(new Intent(activity, FeedsAdActivity.class));
                break;
            case 11:
                // Showing needs a presenter created by item 10; if there is none, the tap does
                // nothing.
                if (activity.rewardVideoAd != null) {
                    AdsDebugTestAdsActivity.logger.debug(new StringBuilder("Rewarded Video isLoading State ").append(activity.rewardVideoAd.loading).toString());
                    if (activity.rewardVideoAd.isLoaded()) {
                        activity.rewardVideoAd.showAd(activity);
                        break;
                    }
                    Toast.makeText(activity, "Rewarded Video is not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 10:
                activity.showMessage("loading rewardedVideo...");
                activity.rewardVideoAd = AdPresenterManager.getInstance().createRewardedVideoPresenter(activity, "R_TEST");
                if (activity.rewardVideoAd == null) {
                    activity.showMessage("R_TEST is not enabled.");
                    break;
                }
                // RewardedCallback is an inner class of the activity, so it is created through the
                // activity instance, with null as its only argument.
                activity.rewardVideoAd.callback = activity.new RewardedCallback(null);
                activity.rewardVideoAd.loadAd(activity);
                break;
            case 17:
                // Opens the splash ad screen for S_TEST with 0 as bottom_logo_res_id and a
                // one-entry permission list holding the phone-state permission; passing 0 to
                // overridePendingTransition turns off both transition animations.
                Intent intent = new Intent(activity, SplashAdActivity.class);
                ArrayList permissions = new ArrayList(Collections.singletonList("android.permission.READ_PHONE_STATE"));
                intent.putExtra("bottom_logo_res_id", 0);
                intent.putExtra("ad_presenter_str", "S_TEST");
                intent.putStringArrayListExtra("request_permissions", permissions);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                break;
            case 12:
                activity.showMessage("loading interstitial");
                // The interstitial presenter is kept across taps: one is created only when none
                // exists; a loading or already loaded one is left alone and the method returns;
                // otherwise destroy is called on it before the load below.
                AdPresenter interstitialPresenter = activity.interstitialAd;
                if (interstitialPresenter == null) {
                    activity.interstitialAd = AdPresenterManager.getInstance().createInterstitialAdPresenterByName(activity, "I_TEST");
                } else if (interstitialPresenter.loading) {
                    activity.showMessage("Is loading, pass");
                    return;
                } else if (activity.interstitialAd.isLoaded()) {
                    activity.showMessage("Is loaded, pass");
                    return;
                } else {
                    activity.interstitialAd.destroy(activity);
                }
                // Read from the field again because the first branch may have just assigned it;
                // null here means I_TEST could not be created.
                AdPresenter interstitialPresenter2 = activity.interstitialAd;
                if (interstitialPresenter2 == null) {
                    activity.showMessage("I_TEST is not enabled.");
                    break;
                }
                interstitialPresenter2.callback = new ActivityAdListener(activity);
                interstitialPresenter2.loadAd(activity);
                break;
            case 13:
                // Showing needs a presenter created by item 12 that reports itself loaded;
                // otherwise the tap shows a toast or does nothing.
                if (activity.interstitialAd != null) {
                    ThLog logger = AdsDebugTestAdsActivity.logger;
                    StringBuilder stringBuilder = new StringBuilder("Interstitial isLoading State ");
                    stringBuilder.append(activity.interstitialAd.loading);
                    logger.debug(stringBuilder.toString());
                    if (activity.interstitialAd.isLoaded()) {
                        activity.interstitialAd.showAd(activity);
                        break;
                    }
                    Toast.makeText(activity, "Interstitial is not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            default:
        }
    }
}
