package melvinor.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.welvelix.common.ad.melvinor.provider.MelviNorInterstitialTransparentActivity;

import ad.provider.InterstitialAdProvider;
import ad.provider.TimedAdProvider.TimedListener;
import app.adprovider.ProviderString;
import app.ext.data.analytics.AdAnalytics;
import app.fgservice.DeviceUtils;
import g.r.a.r.revenue.IlrdController;
import app.support.ThLog;

/**
 * Full-screen video interstitial. Here loadAd requests the ad and showAd displays it.
 */
public class MelviNorInterstitialVideoAdProvider extends InterstitialAdProvider {
    public static final ThLog logger = new ThLog("MelviNorInterstitialVideoAdProvider");
    public final String codeId;
    public TTFullScreenVideoAd fullScreenAd;
    public TTAdNative adNative;

    public MelviNorInterstitialVideoAdProvider(Context context, ProviderString providerInfo, String codeId) {
        super(context, providerInfo);
        this.codeId = codeId;
    }

    /**
     * Clears the ad and loader and marks the provider destroyed; loadAd does nothing after this.
     */
    @Override
    public void destroy(Context context) {
        if (this.fullScreenAd != null) {
            this.fullScreenAd = null;
        }

        if (this.adNative != null) {
            this.adNative = null;
        }

        this.destroyed = true;
        this.callback = null;
        this.timedOut = false;
    }

    @Override
    public long getTimeoutPeriod() {
        // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes.
        return 30 * 60 * 1000L;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        if (this.destroyed) {
            logger.warn("Provider is destroyed, loadAd: " + this.adVendorConfig, null);
            return;
        }

        // Accepted image size is 1080 x 1920, i.e. portrait.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // A new loader is created on every call, using the caller's context.
        adNative = TTAdSdk.getAdManager().createAdNative(context);

        ((TimedListener) this.listener).onRequest();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                String message = "Error Code: " + errorCode + ", Error Msg: " + errorMsg;

                logger.error("==> onError, " + message, null);

                ((TimedListener) MelviNorInterstitialVideoAdProvider.this.listener).onError(message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                logger.debug("==> onFullScreenVideoAdLoad");

                // The interaction listener is attached before onLoaded is sent, so callbacks from
                // an immediate display are not missed.
                MelviNorInterstitialVideoAdProvider.this.fullScreenAd = ad;

                MelviNorInterstitialVideoAdProvider.this.fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        logger.debug("onAdShow");
                        IlrdController ilrdController = IlrdController.getInstance();

                        IlrdController.ImpressionData impressionData = new IlrdController.ImpressionData();

                        impressionData.networkName = "pangle";
                        impressionData.adUnitFormat = IlrdController.AdFormat.INTERSTITIAL.toDisplayName();
                        impressionData.adUnitId = codeId;
                        impressionData.adUnitName = getScene();
                        impressionData.scene = getScene();

                        // Runs on a freshly built object, so it falls back to the device country
                        // and USD unless the constructor already set a value.
                        if (TextUtils.isEmpty(impressionData.country)) {
                            impressionData.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                        }
                        if (TextUtils.isEmpty(impressionData.currency)) {
                            impressionData.currency = "USD";
                        }

                        ilrdController.sendImpressionEvent(impressionData);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        logger.verbose("==> onAdClicked");
                        ((TimedListener) MelviNorInterstitialVideoAdProvider.this.listener).onClick();
                    }

                    @Override
                    public void onAdClose() {
                        logger.debug("==> onAdClosed");
                        MelviNorInterstitialVideoAdProvider.this.listener.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        logger.debug("onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        logger.debug("onSkippedVideo");
                    }
                });

                ((TimedListener) MelviNorInterstitialVideoAdProvider.this.listener).onLoaded();
            }

            @Override
            public void onFullScreenVideoCached() {
                logger.debug("onFullScreenVideoCached");
            }
        });

        logger.debug("onAdLoading, adUnitId: " + this.codeId);
    }

    @Override
    public String getAdUnitId() {
        return this.codeId;
    }

    @Override
    @MainThread
    public void showAd(Context context) {
        logger.debug("ShowAd, " + this.adVendorConfig);

        // When no ad has loaded, this only logs. Otherwise onAdShown is reported after the show
        // call or activity launch, even if showing threw.
        if (this.fullScreenAd != null) {
            // An Activity context shows the ad directly; exceptions from the SDK are logged and
            // swallowed.
            if (context instanceof Activity) {
                try {
                    this.fullScreenAd.showFullScreenVideoAd((Activity) context);
                } catch (Exception e) {
                    logger.error(null, e);
                }
            } else {
                // Other contexts hand the ad to a transparent activity through a static field.
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                MelviNorInterstitialTransparentActivity.pendingAd = this.fullScreenAd;
                Intent intent = new Intent(context, MelviNorInterstitialTransparentActivity.class);

                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
            this.listener.onAdShown();
        } else {
            logger.error("mInterstitialAd is null", null);
        }
    }

}
