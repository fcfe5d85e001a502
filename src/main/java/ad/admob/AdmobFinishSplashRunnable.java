/*
 * Runnable that ends the app open splash with finishSplash(false); the wait loop posts it to the
 * splash handler when the ad wait times out.
 */
package ad.admob;

import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

public final class AdmobFinishSplashRunnable implements Runnable {

    public final AdmobAppOpenSplashActivity splashActivity;

    public AdmobFinishSplashRunnable(AdmobAppOpenSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        splashActivity.finishSplash(false);
    }

}
