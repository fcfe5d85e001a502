/*
 * Reacts to the show lifecycle of an AdMob app open ad shown over the splash. Dismissal clears the
 * manager's cached ad, starts loading the next one and finishes the splash with true. A failed
 * show finishes the splash with false, and a shown ad clears the cache. Impressions go to
 * analytics, and a paid event is reported here only when the separate paid event listener is
 * disabled.
 */
package ad.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

import g.r.a.r.revenue.IlrdController;
import app.ext.data.analytics.AdAnalytics;

/**
 * Handles full screen events for an app open ad shown over the splash. The callback must be a
 * AppOpenSplashCallback, or the casts below throw.
 */
public class AdmobFullScreenCallback extends FullScreenContentCallback {

    public final AdmobAppOpenAdManager adManager;
    public final Activity activity;
    public final AdmobAppOpenAdManager.Listener callback;
    public final AppOpenAd appOpenAd;
    /**
     * Set by AdmobShowAdRunnable from the splash's backToFront flag, either O_AppBackToFront or
     * O_AppStart, and passed through to revenue reporting.
     */
    public final String placement;

    public AdmobFullScreenCallback(AdmobAppOpenAdManager adManager, Activity activity, AdmobAppOpenAdManager.Listener callback,
                            AppOpenAd appOpenAd, String placement) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
        this.appOpenAd = appOpenAd;
        this.placement = placement;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A shown app open ad is not reused: the manager's reference is dropped and a new load
        // starts from this activity.
        adManager.appOpenAd = null;
        adManager.loadAd(activity);
        AppOpenSplashCallback listener = (AppOpenSplashCallback) callback;
        AdmobAppOpenSplashActivity.LOG.debug("on app open ad closed");
        // The splash is finished only if it is not already closing, so a splash ended by another
        // path is not finished twice.
        if (!listener.activity.isFinishing()) {
            listener.activity.finishSplash(true);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdmobAppOpenAdManager.LOG.error(adError.getCode() + ", " + adError.getMessage(), null);
        AppOpenSplashCallback listener = (AppOpenSplashCallback) callback;
        AdmobAppOpenSplashActivity.LOG.error("Fail to show app open ad", null);
        if (!listener.activity.isFinishing()) {
            listener.activity.finishSplash(false);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdmobAppOpenAdManager.LOG.debug("==> onAdShowedFullScreenContent, adUnitId: " + appOpenAd.getAdUnitId());
        // The manager's reference is dropped as soon as the ad is on screen, so it is not offered
        // again meanwhile. The reload still waits for dismissal.
        adManager.appOpenAd = null;
        AdmobAppOpenSplashActivity.LOG.debug("App open ad showed");
    }

    @Override
    public void onAdImpression() {
        IlrdController.AdFormat adType = IlrdController.AdFormat.APP_OPEN;
        AdmobAppOpenAdManager.LOG.debug("==> onAdImpression");
        // When paid events are enabled, AdmobPaidEventListener reports revenue with a real
        // AdValue. Otherwise the report is made here on impression with a null value, so revenue
        // reporting still sees the impression.
        if (!AdAnalytics.isPaidEventEnabled()) {
            AdmobImpressionReporter.reportPaidEvent(adType, appOpenAd.getAdUnitId(), null, appOpenAd.getResponseInfo(), placement);
        }
        AdAnalytics.trackAdImpression(adType, appOpenAd.getAdUnitId());
    }

}
