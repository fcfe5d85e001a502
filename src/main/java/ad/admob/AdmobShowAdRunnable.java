/*
 * Shows the cached app open ad over the splash activity; it is posted to the activity handler once
 * the wait loop sees an ad available. With no ad, it finishes the splash with false and starts a
 * new load. With an ad, it wires an AdmobFullScreenCallback and, when paid events are enabled, an
 * AdmobPaidEventListener before calling show.
 */
package ad.admob;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

import app.support.ThLog;
import app.ext.data.analytics.AdAnalytics;

public final class AdmobShowAdRunnable implements Runnable {

    public final AdmobAppOpenSplashActivity splashActivity;

    public AdmobShowAdRunnable(AdmobAppOpenSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        AdmobAppOpenAdManager manager = AdmobAppOpenAdManager.getInstance();
        AppOpenSplashCallback listener = new AppOpenSplashCallback(splashActivity);
        boolean backToFront = splashActivity.backToFront;
        ThLog managerLog = AdmobAppOpenAdManager.LOG;
        managerLog.debug("==> showAd");
        if (!manager.isAdAvailable()) {
            managerLog.error("Ad not available", null);
            AdmobAppOpenSplashActivity.LOG.error("App open ad not ready", null);
            if (!listener.activity.isFinishing()) {
                listener.activity.finishSplash(false);
            }
            manager.loadAd(splashActivity);
        } else {
            managerLog.debug("Will show ad");
            AppOpenAd appOpenAd = manager.appOpenAd;
            String placement = backToFront ? "O_AppBackToFront" : "O_AppStart";
            // Both listeners are set before show() so that the shown, impression and paid events
            // of this ad reach them. The same placement label goes to both.
            appOpenAd.setFullScreenContentCallback(new AdmobFullScreenCallback(manager, splashActivity, listener, appOpenAd, placement));
            if (AdAnalytics.isPaidEventEnabled()) {
                appOpenAd.setOnPaidEventListener(new AdmobPaidEventListener(appOpenAd, placement));
            }
            appOpenAd.show(splashActivity);
        }
    }

}
