/*
 * Timer task for the splash: if it runs while the splash activity is not paused, it logs and calls
 * finishSplash(false). A paused splash is left alone.
 */
package ad.admob;

import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

public final class AdmobTimeoutRunnable implements Runnable {

    public final AdmobAppOpenSplashActivity splashActivity;

    public AdmobTimeoutRunnable(AdmobAppOpenSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override public final void run() {
        if (!splashActivity.isPaused()) {
            AdmobAppOpenSplashActivity.LOG.error("Showing to long. It should be finished. Finish now", null);
            splashActivity.finishSplash(false);
        }
    }

}
