package ad.provider;

import android.content.Context;
import android.os.SystemClock;

import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import app.adprovider.ProviderString;
import app.ads.callback.AdLifecycleListener;

/**
 * Provider whose loaded ad expires once a timeout period has passed since it was loaded.
 */
public abstract class TimedAdProvider<Callback extends AdLifecycleListener, EventReporter>
        extends BaseAdProvider<Callback, EventReporter> {
    /** Time the last request started. */
    public long requestStartTime;

    /** The last ad fetch time. */
    public long lastFetchedTime;

    public static final ThLog LOGGER2 = new ThLog(ThLog.decrypt(""));

    public TimedAdProvider(Context context, ProviderString adVendorConfig) {
        super(context, adVendorConfig);
    }

    @Override
    public void destroy(Context context) {
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    /** True when no ad was loaded yet or the loaded ad is older than the timeout period. */
    @Override
    public final boolean isExpired() {
        if (!hasFetched()) return true;

        long elapsed = SystemClock.elapsedRealtime() - this.lastFetchedTime;
        long timeoutPeriod = AdConfigManager.getInstance().getPreloadTimeout(adVendorConfig);
        if (timeoutPeriod <= 0) {
            timeoutPeriod = getTimeoutPeriod();
            LOGGER2.debug("timeoutPeriod is 0, use the default value:" + timeoutPeriod);
        } else {
            LOGGER2.debug("timeoutPeriod is " + timeoutPeriod);
        }
        return (elapsed < 0L || (elapsed > timeoutPeriod));
    }

    /** Forwards provider events to the callback and tracks them. */
    public class TimedListener {

        public void onRequest() {
            requestStartTime = SystemClock.elapsedRealtime();
            startRequestTimer();
            trackRequest();
        }

        public void onLoaded() {
            if (timedOut) {
                LOGGER2.debug("Request already timeout");
                return;
            }
            cancelRequestTimer();

            trackLoaded();

            lastFetchedTime = SystemClock.elapsedRealtime();

            if (requestStartTime > 0) {
                long elapsedTime;
                if ((elapsedTime = (lastFetchedTime - requestStartTime)) > 0)
                    trackRequestTime(elapsedTime);
            }

            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        public void onError(String errorMessage) {
            if (timedOut) {
                LOGGER2.debug("Request already timeout");
                return;
            }

            cancelRequestTimer();

            trackEvent("ad_provider_error", errorMessage);

            if (callback != null) {
                callback.onAdFailedToLoad(errorMessage);
            }
        }

        public void onImpression() {
            trackImpression();

            if (callback != null) {
                callback.onAdImpression();
            }
        }

        public void onClick() {
            if (timedOut) {
                LOGGER2.debug("Request already timeout");
                return;
            }

            if (callback != null) {
                callback.onAdClicked();
            }

            trackClick();
        }
    }

    /**
     * Returns the default timeout period in milliseconds, used when none is configured.
     *
     * @return the timeout period in milliseconds
     */
    public abstract long getTimeoutPeriod();

    public abstract void showAd(Context context);

    /**
     * @return {@code true} if an ad has been loaded, {@code false} otherwise.
     */
    public boolean hasFetched() {
        return (lastFetchedTime > 0);
    }
}
