package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's details page, where OnePlus lets an app start itself.
 */
public final class OnePlusRequestTask3 implements Runnable {
    public final OnePlusPermissionHelper helper;
    public final Activity activity;

    public OnePlusRequestTask3(OnePlusPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The URI is "package:" plus this app's package name. If no screen handles the intent,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
