package app.permission.guide;

import android.app.Activity;

/**
 * Opens Samsung's battery settings, where the app is kept running in the background.
 */
public final class SamsungBackgroundLauncher implements Runnable {
    public final SamsungPermissionHelper helper;
    public final Activity activity;

    public SamsungBackgroundLauncher(SamsungPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run builds a new OpenSamsungBatteryRunnable and runs it on the calling thread, so
        // no state carries over.
        new OpenSamsungBatteryRunnable(helper, activity).run();
    }
}
