/*
 * Runnable that starts TestFullScreenActivity for a result, with the extra ad_type set to AppOpen.
 * The splash's REQUEST_CODE_TEST_AD identifies that result when it comes back to the splash
 * activity.
 */
package ad.admob;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;
import com.welvelix.common.ad.debug.TestFullScreenActivity;

public final class AdmobTestActivityRunnable implements Runnable {

    public final AdmobAppOpenSplashActivity splashActivity;

    public AdmobTestActivityRunnable(AdmobAppOpenSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        ComponentActivity activity = splashActivity;
        Intent intent = new Intent(activity, TestFullScreenActivity.class);
        intent.putExtra("ad_type", "AppOpen");
        activity.startActivityForResult(intent, AdmobAppOpenSplashActivity.REQUEST_CODE_TEST_AD);
    }

}
