package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's details page, where ColorOS lets an app run in the background.
 */
public final class OppoBackgroundLauncher implements Runnable {
    public final OppoPermissionHelper helper;
    public final Activity activity;

    public OppoBackgroundLauncher(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same details-page intent as OppoAutoStartLauncher. If no screen handles it,
        // ActivityNotFoundException is thrown.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
