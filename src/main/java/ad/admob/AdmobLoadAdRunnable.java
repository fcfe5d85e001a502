/*
 * Runnable that asks the shared AdmobAppOpenAdManager to load an app open ad for the splash
 * activity. The splash wait loop posts it to the activity handler on each polling pass.
 */
package ad.admob;

import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

public final class AdmobLoadAdRunnable implements Runnable {

    public final AdmobAppOpenSplashActivity splashActivity;

    public AdmobLoadAdRunnable(AdmobAppOpenSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        AdmobAppOpenAdManager.getInstance().loadAd(splashActivity);
    }

}
