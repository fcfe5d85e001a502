package app.permission.guide;

import android.app.Activity;

import app.permission.PermissionHelper;

/**
 * Opens the accessibility settings.
 */
public final class SamsungAccessibilityLauncher implements Runnable {
    public final SamsungPermissionHelper helper;
    public final Activity activity;

    public SamsungAccessibilityLauncher(SamsungPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses the shared PermissionHelper call; nothing in this class depends on the device.
        PermissionHelper.openAccessibilitySettings(activity);
    }
}
