package app.permission.guide;

import android.app.Activity;

import app.permission.UsageStatsPermissionJumper;

/**
 * Opens the usage access setting.
 */
public final class HuaweiUsageAccessLauncher implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiUsageAccessLauncher(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Makes a new jumper on each run, given only the activity.
        new UsageStatsPermissionJumper(activity).run();
    }
}
