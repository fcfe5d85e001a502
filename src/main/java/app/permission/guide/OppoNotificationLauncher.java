package app.permission.guide;

import android.app.Activity;

import app.permission.PermissionHelper;

/**
 * Opens the app's notification settings.
 */
public final class OppoNotificationLauncher implements Runnable {
    public final OppoPermissionHelper helper;
    public final Activity activity;

    public OppoNotificationLauncher(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same shared call as HuaweiFloatingNotificationLauncher.
        PermissionHelper.openNotificationSettings(activity);
    }
}
