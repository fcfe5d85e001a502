/*
 * Loads banner ads that are shown as views. The single BannerEventListener stamps the request time
 * and starts and cancels the base class's timeout timer. It builds the view through createView and
 * forwards results to the callback. Once the timer has fired, most late events are dropped. Expiry
 * counts from the request stamp.
 */
package ad.provider;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import app.adprovider.ProviderString;
import app.ads.callback.AdFullScreenListener;
import app.ads.data.AdExtra;

/** Provider that loads banner ads as views. */
public abstract class BannerAdProvider extends BaseAdProvider<AdFullScreenListener, AdExtra> {
    public static final ThLog LOGGER3 = new ThLog(ThLog.decrypt(""));

    /** Set when a load callback arrives; cleared on a new request. */
    public boolean loaded;

    /** Set when a request starts; used for expiry and request timing. */
    public long lastFetchedTime;

    public int containerWidth = 0;

    public BannerCallback refreshCallback;

    public int backgroundColor = -1;

    public BannerAdProvider(Context context, ProviderString adVendorConfig) {
        super(context, adVendorConfig);
    }

    @Override
    public boolean isExpired() {
        // A zero stamp means no request was ever made.
        if(lastFetchedTime <= 0) {
            // Ad was not loaded yet
            LOGGER3.debug("mLastAdFetchedTime is zero. Timeout is true");
            return true;
        }

        long elapsed = SystemClock.elapsedRealtime() - this.lastFetchedTime;
        long timeoutPeriod = AdConfigManager.getInstance().getPreloadTimeout(adVendorConfig);
        // Fallback of 86,400,000 ms, one day, used when the configured preload timeout is zero or
        // negative.
        long defaultTimeout = 24 * 60 * 60 * 1000L;
        if(timeoutPeriod <= 0) {
            timeoutPeriod = defaultTimeout;
            LOGGER3.debug("timeoutPeriod is 0, use the default value: " + timeoutPeriod);
        }
        // A negative elapsed time also counts as expired; with the fallback, an ad requested
        // 90,000,000 ms ago gives 90,000,000 > 86,400,000, so it is expired.
        return (elapsed < 0L || (elapsed > timeoutPeriod));
    }

    public class BannerEventListener implements AdExtra {

        @Override
        public void onRequest() {
            // Stamping on request, not on load, makes expiry and the tracked duration both count
            // from the start of the request.
            lastFetchedTime = SystemClock.elapsedRealtime();
            startRequestTimer();

            trackRequest();
            loaded = false;
        }

        @Override
        public void onLoaded() {
            // Once timeoutTask has run, the callback was already told of failure, so a late load
            // is ignored.
            if (timedOut) {
                LOGGER3.debug("Request already timeout");
                return;
            }

            // Set before the view checks, so it stays true even when the view below turns out null
            // or hidden.
            loaded = true;
            cancelRequestTimer();

            trackLoaded();

            View adView = createView(context);
            if (adView == null) {
                LOGGER3.debug("AdView is null");
                if (callback != null) {
                    callback.onAdFailedToLoad("AdViewNull");
                }
                return;
            }

            if (adView.getVisibility() == View.GONE) {
                LOGGER3.warn("AdView is invisible", null);
                if (callback != null) {
                    callback.onAdFailedToLoad("AdViewInvisible");
                }
                return;
            }

            // Example: requested at 10,000 ms and loaded at 13,500 ms gives 3,500 ms, tracked in
            // the "3 ~ 4" bucket; a zero or negative duration is not tracked.
            if (lastFetchedTime > 0) {
                long loadingDuration = SystemClock.elapsedRealtime() - lastFetchedTime;
                if (loadingDuration > 0) {
                    trackRequestTime(loadingDuration);
                }
            }

            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onError(String message) {
            if (timedOut) {
                LOGGER3.debug("Request already timeout");
                return;
            }

            cancelRequestTimer();
            trackEvent("ad_provider_error", message);

            if (callback != null) {
                callback.onAdFailedToLoad(message);
            }
        }

        @Override
        public void onClose() {
            if(timedOut) {
                LOGGER3.debug("Request already timeout");
                return;
            }

            if (callback != null) {
                callback.onAdClosed();
            }
        }

        @Override
        public void onImpression() {
            // Impressions are tracked and forwarded even after a timeout, unlike the other events.
            trackImpression();

            if (callback != null) {
                callback.onAdImpression();
            }
        }

        @Override
        public void onClick() {
            if(timedOut) {
                LOGGER3.debug("Request already timeout");
                return;
            }

            if (callback != null) {
                callback.onAdClicked();
            }

            trackClick();
        }
    }

    /**
     * Called on each accepted load; returning null or a GONE view turns the load into a failure.
     */
    public abstract View createView(Context context);

    public abstract boolean isReady();

    public interface BannerCallback {

    }

    public boolean isAutoRefresh() {
        return false;
    }

    public void onPrepare(Context context) {
    }

    /**
     * The one listener a subclass hands to its vendor; its events drive the flags, timer and
     * callback above.
     */
    public final AdExtra listener = new BannerEventListener();
    public void showAd() {
        trackShow();
    }

    @Override
    public String getName() {
        return "Banner";
    }
}
