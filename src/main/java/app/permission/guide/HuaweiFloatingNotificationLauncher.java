package app.permission.guide;

import android.app.Activity;

import app.permission.PermissionHelper;

/**
 * Opens the app's notification settings, where floating notifications are allowed.
 */
public final class HuaweiFloatingNotificationLauncher implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiFloatingNotificationLauncher(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same shared call as OppoNotificationLauncher, so the screen doesn't depend on the
        // device.
        PermissionHelper.openNotificationSettings(activity);
    }
}
