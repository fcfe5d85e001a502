package app.permission.guide;

import android.app.Activity;

import app.permission.FloatWindowPermissionJumper;

/**
 * Opens the setting that lets the app draw over other apps.
 */
public final class HuaweiOverlayLauncher implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiOverlayLauncher(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Makes a new jumper on each run, given only the activity.
        new FloatWindowPermissionJumper(activity).run();
    }
}
