/*
 * Listener for the app-open ad manager that only stores the splash activity it was created for; it
 * adds no callback logic of its own.
 */
package ad.admob;

import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

public class AppOpenSplashCallback implements AdmobAppOpenAdManager.Listener {
    public final AdmobAppOpenSplashActivity activity;

    public AppOpenSplashCallback(AdmobAppOpenSplashActivity activity) {
        this.activity = activity;
    }
}
