/*
 * Wraps the Facebook ads SDK AdView as a banner provider. The constructor picks an AdSize from the
 * requested height, and loadAd builds a fresh AdView for the placement. The AdView gets a listener
 * that forwards SDK callbacks to the inherited listener as BannerEventListener events and sends
 * impression data to IlrdController. createView hands back whatever AdView the latest loadAd
 * built. destroy releases that view and sets the destroyed flag, after which loadAd only logs and
 * returns.
 */
package app.ads.facebook2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.support.ThLog;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import ad.provider.BannerAdProvider;
import app.ads.callback.AdEventListener;
import app.ads.callback.AdFullScreenListener;
import g.r.a.r.revenue.IlrdController;
import app.fgservice.DeviceUtils;
import app.ext.data.analytics.AdAnalytics;

public class FacebookBannerAdProvider extends BannerAdProvider {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));
    public AdView adView;
    public AdListener adListener;
    public String placementId;
    public AdSize adSize;

    public FacebookBannerAdProvider(Context context, ProviderString vendorConfig, String unit, SizePair bannerSize) {
        super(context, vendorConfig);
        this.placementId = unit;

        // A 50-high banner is the default when no size is given or the requested height is below
        // 90.
        adSize = AdSize.BANNER_HEIGHT_50;

        if (bannerSize != null) {
            // Thresholds are checked largest first, so a height of 300 maps to
            // RECTANGLE_HEIGHT_250, 120 maps to BANNER_HEIGHT_90, and 60 keeps BANNER_HEIGHT_50.
            if (bannerSize.height >= 250) {
                adSize = AdSize.RECTANGLE_HEIGHT_250;
            } else if (bannerSize.height >= 90) {
                adSize = AdSize.BANNER_HEIGHT_90;
            }
        }
    }

    @Override
    public String getAdUnitId() { return placementId; }

    @Override
    public View createView(Context context) {
        // This is the view created by the most recent loadAd, so it is null before the first load
        // and after destroy.
        return adView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void destroy(Context context) {
        if (adView != null) {
            // An exception from the SDK's destroy is logged and swallowed so the state reset below
            // still runs.
            try {
                adView.destroy();
            } catch (Exception e) {
                LOG.warn("destroy AdView throw exception", e);
            }

            adView = null;
        }
        adListener = null;

        // loadAd checks this flag first, so a destroyed provider never builds another AdView.
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    public void loadAd(Context context) {
        if (destroyed) {
            LOG.warn("Provider is destroyed, loadAd:" + this.adVendorConfig, null);
            return;
        }

        // The previous AdView is destroyed before it is replaced, so only one SDK view is held per
        // provider at a time.
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Exception e) {
                LOG.warn("destroy AdView throw exception", e);
            }
        }

        adView = new AdView(this.context, placementId, adSize);
        adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                LOG.debug("onLoggingImpression");
                ((BannerEventListener) listener).onImpression();
                IlrdController controller = IlrdController.getInstance();
                IlrdController.ImpressionData data = new IlrdController.ImpressionData();
                data.networkName = "facebook";
                data.adUnitFormat = IlrdController.AdFormat.BANNER.toDisplayName();
                data.adUnitId = placementId;
                // adUnitName takes the scene field, while scene takes the value from getScene().
                data.adUnitName = scene;
                data.scene = getScene();
                // The country is filled from the device only when the new ImpressionData leaves it
                // empty.
                if (TextUtils.isEmpty(data.country)) {
                    data.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                }
                if (TextUtils.isEmpty(data.currency)) {
                    data.currency = "";
                }
                controller.sendImpressionEvent(data);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                String errorMessage = null;
                if (error != null) {
                    // The message combines the SDK error code and text, and it stays null when the
                    // SDK passes no error object.
                    errorMessage = "errorCode: " + error.getErrorCode() + ", errorMessage: " + error
                            .getErrorMessage();
                }
                LOG.debug("Failed to load Facebook banner, " + errorMessage + "" + placementId);
                ((BannerEventListener) listener).onError(errorMessage);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LOG.debug("onAdLoaded");
                ((BannerEventListener) listener).onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                LOG.debug("onAdOpened");
                ((BannerEventListener) listener).onClick();
            }
        };

        try {
            ((BannerEventListener) listener).onRequest();
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        } catch (Exception e) {
            // A failure to build or start the load is logged and passed to the callback as a load
            // failure, but only when a callback is set.
            LOG.error(null, e);
            AdEventListener callback = this.callback;
            if (callback != null) {
                ((AdFullScreenListener) callback).onAdFailedToLoad(e.getMessage());
            }
        }
    }
}
