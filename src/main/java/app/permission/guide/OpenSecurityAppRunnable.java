/*
 * Launches a security app through its launcher intent, if the package has one. Only then does it
 * post the anti-killed tip two seconds later. If the package is missing, or anything throws, run
 * ends with at most a log entry.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class OpenSecurityAppRunnable implements Runnable {
    public final Activity activity;
    public final DefaultPermissionHelper helper;

    public OpenSecurityAppRunnable(DefaultPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Objects.requireNonNull(helper);
        try {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity; that case is skipped silently.
            Intent securityAppIntent = activity.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            if (securityAppIntent != null) {
                activity.startActivity(securityAppIntent);
                // The 2000 ms delay is longer than the 500 ms used elsewhere, which gives the
                // security app time to come up before the tip is drawn.
                new Handler(Looper.getMainLooper()).postDelayed(new ShowAntiKilledTipRunnable(activity), 2000L);
            }
        } catch (Exception e) {
            DefaultPermissionHelper.LOG.error(null, e);
        }
    }
}
