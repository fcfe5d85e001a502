/*
 * Wraps the Facebook ads SDK InterstitialAd. loadAd replaces any earlier ad with a new one for the
 * placement and attaches a listener that forwards SDK events to the inherited listener, mostly as
 * TimedListener calls. Impressions are also reported to IlrdController. hasFetched asks the SDK
 * whether the current ad has loaded. showAd displays the ad and records the show through
 * trackShow, so loadAd must run, and complete, before showAd has anything to display.
 */
package app.ads.facebook2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.support.ThLog;
import app.adprovider.ProviderString;
import ad.provider.InterstitialAdProvider;
import ad.provider.TimedAdProvider.TimedListener;
import g.r.a.r.revenue.IlrdController;
import app.fgservice.DeviceUtils;
import app.ext.data.analytics.AdAnalytics;

public class FacebookInterstitialAdProvider extends InterstitialAdProvider {
    public static final ThLog LOG = new ThLog("FacebookInterstitialAdProvider");
    public String placementId;
    public InterstitialAd interstitialAd;

    public InterstitialAdListener adListener;

    public FacebookInterstitialAdProvider(Context context, ProviderString vendorConfig, String unit) {
        super(context, vendorConfig);
        this.placementId = unit;
    }

    @Override
    public String getAdUnitId() { return placementId; }

    @Override
    public long getTimeoutPeriod() {
        // 1 × 60 × 60 × 1000 = 3,600,000 ms, which is a one-hour timeout period reported to the
        // base class.
        return 1*60*60*1000;
    }

    @Override
    public boolean hasFetched() {
        // Returns false before the first load, after destroy, or while the SDK still reports the
        // ad as not loaded.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void destroy(Context context) {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        this.adListener = null;

        // Sets the destroyed flag, drops the callback and clears the timed-out state, so later
        // events are no longer reported.
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    @MainThread
    public void loadAd(Context context) {
        LOG.debug("loadAd, provider entity: " + this.adVendorConfig + ", ad unit id:" + placementId);

        // Any earlier ad object is destroyed before it is replaced, so each load works on a fresh
        // InterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this.context, placementId);

        adListener = new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                LOG.verbose("==> onAdClicked");
                ((TimedListener) listener).onClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LOG.verbose("==> onLoggingImpression");
                ((TimedListener) listener).onImpression();
                IlrdController controller = IlrdController.getInstance();
                IlrdController.ImpressionData data = new IlrdController.ImpressionData();
                data.networkName = "facebook";
                data.adUnitFormat = IlrdController.AdFormat.INTERSTITIAL.toDisplayName();
                data.adUnitId = placementId;
                // adUnitName takes the scene field, while scene takes the value from getScene().
                data.adUnitName = scene;
                data.scene = getScene();
                // The country is looked up from the device only when the new ImpressionData has
                // none.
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
                    // The message joins the SDK code and text; it stays null if no error object
                    // arrives.
                    errorMessage = "errorCode: " + error.getErrorCode() + ", errorMessage: " + error
                            .getErrorMessage();
                }
                LOG.error("==> onError, Error Msg: " + errorMessage, null);
                ((TimedListener)listener).onError(errorMessage);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display is only logged here; the show is recorded in showAd through trackShow.
                LOG.debug("==> onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LOG.debug("==> onInterstitialDismissed");
                // Dismissal goes to onAdClosed on the base listener without casting it to
                // TimedListener.
                listener.onAdClosed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LOG.debug("==> onAdLoaded");
                ((TimedListener)listener).onLoaded();
            }
        };

        ((TimedListener)listener).onRequest();
        // onRequest is signalled just above, before the SDK starts loading, so the request is
        // counted ahead of any load or error callback.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    @MainThread
    public void showAd(Context context) {
        LOG.debug("showAd, provider entity: " + this.adVendorConfig + ", ad unit id:" + placementId);

        // The SDK show is called only when an ad object exists, that is, after at least one
        // loadAd.
        if (interstitialAd != null) {
            interstitialAd.show();
        }

        trackShow();
    }
}
