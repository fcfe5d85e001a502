/*
 * Wait loop for the splash. It polls the shared app open ad manager every 200 ms and posts a load
 * request to the activity handler on each pass. Once an ad is available it posts a show; once the
 * timeout has elapsed it posts a finish instead.
 */
package ad.admob;

import android.os.SystemClock;

import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

public final class AdmobSplashWaitRunnable implements Runnable {

    public final AdmobAppOpenSplashActivity splashActivity;
    /**
     * A SystemClock.elapsedRealtime timestamp, compared with getAdWaitTimeout. For example, a
     * start of 10000 and a timeout of 3000 give up at the first check at 13000 or later.
     */
    public final long startTime;

    public AdmobSplashWaitRunnable(AdmobAppOpenSplashActivity splashActivity, long startTime) {
        this.splashActivity = splashActivity;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // Polls until the app open ad is available, or gives up once the wait time has passed
        while (!AdmobAppOpenAdManager.getInstance().isAdAvailable()) {
            if (SystemClock.elapsedRealtime() - startTime >= splashActivity.getAdWaitTimeout()) {
                splashActivity.handler.post(new AdmobFinishSplashRunnable(splashActivity));
                return;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                AdmobAppOpenSplashActivity.LOG.error(null, e);
            }
            splashActivity.handler.post(new AdmobLoadAdRunnable(splashActivity));
        }
        splashActivity.handler.post(new AdmobShowAdRunnable(splashActivity));
    }

}
