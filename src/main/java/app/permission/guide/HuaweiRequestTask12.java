package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's details page in the settings.
 */
public final class HuaweiRequestTask12 implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiRequestTask12(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uri.fromParts gives "package:" plus the app's package name, which picks this app's page.
        // It is started from the activity, so no new-task flag is needed. If no settings screen
        // handles the intent, ActivityNotFoundException is thrown.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
