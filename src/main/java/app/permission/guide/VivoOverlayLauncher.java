package app.permission.guide;

import android.app.Activity;

import app.permission.FloatWindowPermissionJumper;

/**
 * Opens the setting that lets the app draw over other apps.
 */
public final class VivoOverlayLauncher implements Runnable {
    public final DefaultPermissionHelper helper;
    public final Activity activity;

    public VivoOverlayLauncher(DefaultPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run builds a new FloatWindowPermissionJumper for the activity and runs it on the
        // calling thread.
        new FloatWindowPermissionJumper(activity).run();
    }
}
