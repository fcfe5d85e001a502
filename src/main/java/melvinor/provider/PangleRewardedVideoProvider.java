/*
 * Loads and shows one rewarded video through TTAdSdk. loadAd reports onRequest. On load it stores
 * the ad in rewardedAd, attaches an interaction listener and reports onLoaded. That listener sends
 * an impression event on show and forwards clicks, closing and rewards to adListener. hasFetched
 * reads rewardedAd, and showAd needs it set. destroy clears the ad, listener and callback and
 * marks the provider destroyed.
 */
package melvinor.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welvelix.common.ad.melvinor.provider.MelviNorInterstitialTransparentActivity;

import app.support.ThLog;
import app.adprovider.ProviderString;
import ad.provider.RewardedVideoProvider;
import g.r.a.r.revenue.IlrdController;
import app.fgservice.DeviceUtils;
import app.ext.data.analytics.AdAnalytics;

public class PangleRewardedVideoProvider extends RewardedVideoProvider {

    public static final ThLog LOG = new ThLog("MelviNorRewardedVideoAdProvider");

    /**
     * Only destroy or a later load replaces this, so hasFetched stays true after the ad has been
     * shown.
     */
    public TTRewardVideoAd rewardedAd;
    public TTAdNative.RewardVideoAdListener rewardListener;


    public final String codeId;

    public PangleRewardedVideoProvider(Context context, ProviderString adProviderEntity, String codeId) {
        super(context, adProviderEntity);
        this.codeId = codeId;
    }

    @Override
    public void destroy(Context context) {
        // Resets the shared state directly: destroyed is set, callback is cleared and timedOut is
        // reset to false.
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        rewardListener = null;
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    public boolean hasFetched() {
        return rewardedAd != null;
    }

    @Override
    public long getTimeoutPeriod() {
        // 30 × 60 × 1000 = 1,800,000 milliseconds, that is 30 minutes.
        return 30 * 60 * 1000;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        // Requests one ad with an accepted image size of 1080 by 1920 pixels.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setImageAcceptedSize(1080, 1920).build();

        rewardListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // For example errorCode 3 with message "m" reaches adListener as "errorCode: 3,
                // errorMessage: m".
                String errorMsg = "errorCode: " + errorCode + ", errorMessage: " + message;
                LOG.error("==> onError, " + errorMsg, null);
                adListener.onError(errorMsg);
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LOG.debug("onRewardVideoAdLoad, adUnit:" + codeId);
                rewardedAd = ttRewardVideoAd;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LOG.debug("onAdShow");

                        IlrdController ilrdController = IlrdController.getInstance();
                        IlrdController.ImpressionData data = new IlrdController.ImpressionData();
                        data.networkName = "pangle";
                        data.adUnitFormat = IlrdController.AdFormat.REWARDED.toDisplayName();
                        data.adUnitId = codeId;
                        data.adUnitName = scene;
                        data.scene = getScene();
                        if (TextUtils.isEmpty(data.country)) {
                            data.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                        }
                        if (TextUtils.isEmpty(data.currency)) {
                            data.currency = "USD";
                        }
                        ilrdController.sendImpressionEvent(data);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LOG.debug("onAdVideoBarClick");
                        adListener.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        // Close and reward events are forwarded through a cast, so adListener must
                        // be a RewardedVideoListener or a ClassCastException is thrown.
                        LOG.debug("onAdClose");
                        ((RewardedVideoListener) adListener).onAdClosed();
                    }

                    // Video errors, skips and completion are only logged; none of them reaches
                    // adListener.
                    @Override
                    public void onVideoError() {
                        LOG.debug("onVideoError");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LOG.debug("onSkippedVideo");
                    }

                    @Override
                    public void onVideoComplete() {
                        LOG.debug("onVideoComplete");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // onRewardEarned is called whatever rewardVerify holds; amount and name
                        // are only logged.
                        LOG.debug("==> onRewardVerify. rewardVerify: " + rewardVerify + ", rewardAmount: " + rewardAmount + ", rewardName: " + rewardName);
                        ((RewardedVideoListener) adListener).onRewardEarned();
                    }
                });
                // onLoaded is reported once the ad is held and its interaction listener attached,
                // so a listener that shows the ad inside onLoaded finds it fetched.
                adListener.onLoaded();
            }

            // Caching is only logged; onLoaded has already been sent from the load callback.
            @Override
            public void onRewardVideoCached() {
                LOG.debug("onRewardVideoCached, adUnit:" + codeId);
            }
        };

        // A new TTAdNative is created for each load, and onRequest fires before the request
        // starts.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        adListener.onRequest();
        mTTAdNative.loadRewardVideoAd(adSlot, rewardListener);
    }

    @Override
    @MainThread
    public void showAd(Context context) {
        // Without a loaded ad, showAd logs and returns with no listener callback and no trackShow.
        if (rewardedAd == null) {
            LOG.error("mRewardedVideoAd is null", null);
            return;
        }

        if (context instanceof Activity) {
            rewardedAd.showRewardVideoAd((Activity) context);
        } else {
            // With no Activity to show from, the ad is handed over through a static field of
            // MelviNorInterstitialTransparentActivity, which is then started.
            MelviNorInterstitialTransparentActivity.rewardedAd = rewardedAd;
            Intent intent = new Intent(context, MelviNorInterstitialTransparentActivity.class);
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        // trackShow follows either branch once the show or the launch has been requested.
        trackShow();
    }

    @Override
    public String getAdUnitId() {
        return codeId;
    }

    @Override
    public void showRewardedAd(Context context) {}

    @Override
    public void loadRewardedAd(Context context) {}

}
