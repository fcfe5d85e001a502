package app.permission.guide;

import android.app.Activity;

import app.permission.FloatWindowPermissionJumper;

/**
 * Opens the setting that lets the app draw over other apps.
 */
public final class OppoOverlayPermissionLauncher implements Runnable {
    public final OppoPermissionHelper helper;
    public final Activity activity;

    public OppoOverlayPermissionLauncher(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Makes a new jumper on each run, given only the activity.
        new FloatWindowPermissionJumper(activity).run();
    }
}
