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

/**
 * Dispatches debug rows by item index. Each case must stay aligned with the rows of
 * AdsDebugTestAdsActivity.
 */
public final class TestAdsItemClickListener implements ThinkListItemView.OnItemClickListener {
    public final AdsDebugTestAdsActivity activity;

    public TestAdsItemClickListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int listIndex, int itemIndex) {
        AdsDebugTestAdsActivity instance = this.activity;
        switch (itemIndex) {
            case 14:
                instance.startActivity(new Intent(instance, AdsPreloadDebugTestActivity.class));
                break;
            case 15:
                instance.showMessage("loading native....");
                // Any earlier native presenter is destroyed first so that two loads never share
                // the container.
                ContainerAdPresenter oldNative = instance.nativeAd;
                if (oldNative != null) {
                    oldNative.destroy(instance);
                }
                // A null result means the "N_TEST" presenter is not enabled.
                instance.nativeAd = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(instance, "N_TEST");
                if (instance.nativeAd == null) {
                    instance.showMessage("N_TEST is not enabled.");
                    break;
                }
                ViewGroup container = instance.findViewById(R.id.ad_container);
                container.removeAllViews();
                // Reads the container width before loading. It is 0 if the layout has not been
                // measured yet.
                instance.nativeAd.fixedWidth = container.getWidth();
                instance.nativeAd.callback = new NativeAdEventListener(instance, container);
                instance.nativeAd.loadAd(instance);
                break;
            case 18:
                instance.startActivity(new Intent(instance, FeedsVideoAdActivity.class));
                break;
            case 16:
                instance.showMessage("loading banner....");
                ContainerAdPresenter oldBanner = instance.bannerAd;
                if (oldBanner != null) {
                    oldBanner.destroy(instance);
                }
                instance.bannerAd = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(instance, "B_TEST");
                if (instance.bannerAd == null) {
                    AdsDebugTestAdsActivity.logger.debug("Failed to create AdPresenter: " + "B_Test");
                    Toast.makeText(instance, "B_TEST is not enabled.", Toast.LENGTH_LONG).show();
                    break;
                }
                ViewGroup bannerContainer = instance.findViewById(R.id.ad_container);
                bannerContainer.removeAllViews();
                // Banners render directly into the container. Native ads are placed later by
                // NativeAdEventListener.
                instance.bannerAd.adContainer = bannerContainer;
                instance.bannerAd.fixedWidth = bannerContainer.getWidth();
                instance.bannerAd.callback = new ContainerAdListener(instance, bannerContainer);
                instance.bannerAd.loadAd(instance);
                break;
            case 19:
                instance.startActivity(new Intent(instance, FeedsAdActivity.class));
                break;
            case 11:
                // Shows only an ad already loaded by item 10. This does nothing when item 10 was
                // never tapped.
                if (instance.rewardVideoAd != null) {
                    AdsDebugTestAdsActivity.logger.debug(new StringBuilder("Rewarded Video isLoading State ").append(instance.rewardVideoAd.loading).toString());
                    if (instance.rewardVideoAd.isLoaded()) {
                        instance.rewardVideoAd.showAd(instance);
                        break;
                    }
                    Toast.makeText(instance, "Rewarded Video is not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 10:
                instance.showMessage("loading rewardedVideo...");
                instance.rewardVideoAd = AdPresenterManager.getInstance().createRewardedVideoPresenter(instance, "R_TEST");
                if (instance.rewardVideoAd == null) {
                    instance.showMessage("R_TEST is not enabled.");
                    break;
                }
                // Inner-class instance bound to this activity.
                instance.rewardVideoAd.callback = instance.new RewardedCallback(null);
                instance.rewardVideoAd.loadAd(instance);
                break;
            case 17:
                Intent intent = new Intent(instance, SplashAdActivity.class);
                // Asks SplashAdActivity to request this permission. A logo id of 0 means no bottom
                // logo.
                ArrayList permissions = new ArrayList(Collections.singletonList("android.permission.READ_PHONE_STATE"));
                intent.putExtra("bottom_logo_res_id", 0);
                intent.putExtra("ad_presenter_str", "S_TEST");
                intent.putStringArrayListExtra("request_permissions", permissions);
                instance.startActivity(intent);
                // Zero animations make the splash appear instantly.
                instance.overridePendingTransition(0, 0);
                break;
            case 12:
                instance.showMessage("loading interstitial");
                AdPresenter interstitialPresenter = instance.interstitialAd;
                // Reuses the existing presenter while it is loading or already loaded. Otherwise
                // it is destroyed and loading restarts on that same object.
                if (interstitialPresenter == null) {
                    instance.interstitialAd = AdPresenterManager.getInstance().createInterstitialAdPresenterByName(instance, "I_TEST");
                } else if (interstitialPresenter.loading) {
                    instance.showMessage("Is loading, pass");
                    return;
                } else if (instance.interstitialAd.isLoaded()) {
                    instance.showMessage("Is loaded, pass");
                    return;
                } else {
                    instance.interstitialAd.destroy(instance);
                }
                AdPresenter interstitialPresenter2 = instance.interstitialAd;
                // Null only when creation found "I_TEST" not enabled.
                if (interstitialPresenter2 == null) {
                    instance.showMessage("I_TEST is not enabled.");
                    break;
                }
                interstitialPresenter2.callback = new ActivityAdListener(instance);
                interstitialPresenter2.loadAd(instance);
                break;
            case 13:
                // Shows the interstitial loaded by item 12, if it is ready.
                if (instance.interstitialAd != null) {
                    ThLog logger = AdsDebugTestAdsActivity.logger;
                    StringBuilder stringBuilder = new StringBuilder("Interstitial isLoading State ");
                    stringBuilder.append(instance.interstitialAd.loading);
                    logger.debug(stringBuilder.toString());
                    if (instance.interstitialAd.isLoaded()) {
                        instance.interstitialAd.showAd(instance);
                        break;
                    }
                    Toast.makeText(instance, "Interstitial is not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            default:
        }
    }
}
