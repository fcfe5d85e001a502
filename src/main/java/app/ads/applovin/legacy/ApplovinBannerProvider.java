/*
 * Loads a fixed-size AppLovin banner or MREC view and hands it out through createView. loadAd
 * refuses to run after destroy or for any size other than 300x250 and 320x50. It then builds the
 * view, attaches load and click listeners and requests the next ad. SDK callbacks are re-posted
 * through a Handler before they reach the inherited listener, and destroy tears the view down and
 * marks the provider destroyed.
 */
package app.ads.applovin.legacy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import app.support.ThLog;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import ad.provider.BannerAdProvider;

public class ApplovinBannerProvider extends BannerAdProvider {

    public static final ThLog logger = new ThLog("ApplovinBannerAdProvider");
    public String adUnitId;
    public SizePair adSize;
    public AppLovinAdView adView;
    /**
     * A no-argument Handler posts to the Looper of the thread that constructs the provider, so
     * that thread must have a Looper and all listener events arrive on it.
     */
    public Handler handler = new Handler();

    public ApplovinBannerProvider(Context context,
                                  ProviderString providerString,
                                  String adUnitId,
                                  SizePair adSize) {
        super(context, providerString);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    @Override
    public void destroy(Context context) {
        if (adView != null) {
            // A failing destroy is logged and ignored, so the provider still reaches its destroyed
            // state.
            try {
                adView.destroy();
            } catch (Exception e) {
                logger.warn("destroy AdView throw exception", e);
            }
            adView = null;
        }

        destroyed = true;
        callback = null;
        loaded = false;
    }

    @Override
    public void loadAd(Context context) {
        // After destroy, the load fails through callback with "LoadAdAfterDestroy"; no view is
        // built and onRequest is not sent.
        if (destroyed) {
            logger.error("Provider is destroyed, loadAd:"
                    + adVendorConfig, null);
            if (callback != null) {
                callback.onAdFailedToLoad("LoadAdAfterDestroy");
            }
            return;
        }

        AppLovinAdSize applovinAdSize;
        // Only two exact sizes map to SDK sizes: 300x250 becomes MREC and 320x50 becomes BANNER. A
        // 320x100 size, for example, fails with "InvalidParameter". adSize must be non-null here.
        if (adSize.width == 300 && adSize.height == 250) {
            applovinAdSize = AppLovinAdSize.MREC;
        } else if (adSize.width == 320 && adSize.height == 50) {
            applovinAdSize = AppLovinAdSize.BANNER;
        } else {
            logger.error("Unknown adSize, adSize: " + adSize, null);
            if (callback != null) {
                callback.onAdFailedToLoad("InvalidParameter");
            }
            return;
        }
        // A null or empty adUnitId builds the view without a zone id; otherwise the view is bound
        // to that zone.
        if (TextUtils.isEmpty(adUnitId)) {
            adView = new AppLovinAdView(applovinAdSize, context);
        } else {
            adView = new AppLovinAdView(applovinAdSize, adUnitId, context);
        }
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                logger.debug("==> onAdLoaded");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded();
                    }
                });
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                logger.error("==> onError, msg: " + errorCode, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("ErrorCode: " + errorCode);
                    }
                });
            }
        });

        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                logger.debug("==> adClicked");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                });
            }
        });
        // onRequest is sent before loadNextAd so it reaches the listener ahead of any load result.
        listener.onRequest();
        adView.loadNextAd();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public View createView(Context context) {
        // Returns null until loadAd has built a view, and again after destroy.
        return adView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

}
