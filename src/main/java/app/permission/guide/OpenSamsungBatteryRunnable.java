/*
 * Opens a device battery-management screen and then shows a matching guide. The first package
 * found installed decides which action and activity class are used. A device with neither package
 * only gets a log entry. The guide is posted after 200 ms in every case, including when no screen
 * opened.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.analytics.AdAnalytics;
import app.fgservice.DeviceUtils;

import java.util.Objects;

public final class OpenSamsungBatteryRunnable implements Runnable {
    public final Activity activity;
    public final SamsungPermissionHelper helper;

    public OpenSamsungBatteryRunnable(SamsungPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        // A null helper throws before any install check or launch.
        Objects.requireNonNull(helper);
        try {
            // Installed-state checks use the shared AdAnalytics.appContext, not the activity.
            if (DeviceUtils.isAppInstalled(AdAnalytics.appContext, "com.samsung.android.lool")) {
                Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
                // setClassName pins both package and class, so the action string does not select
                // the target by itself.
                intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
                activity.startActivity(intent);
            } else if (DeviceUtils.isAppInstalled(AdAnalytics.appContext, "com.samsung.android.sm")) {
                Intent appLockingIntent = new Intent("com.samsung.android.sm.ACTION_APPLOCKING_VIEW");
                appLockingIntent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity");
                activity.startActivity(appLockingIntent);
            } else {
                // Logged with a null throwable because nothing was thrown; nothing opens on this
                // path.
                SamsungPermissionHelper.LOG.error("Unknown Samsung,can not know how to open BatteryManager", null);
            }
        } catch (Exception e) {
            SamsungPermissionHelper.LOG.error("SamsungPermissionUtil open BatteryManager failed", e);
        }
        // ShowSamsungBatteryGuideRunnable repeats the first-package check to pick the guide text.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowSamsungBatteryGuideRunnable(activity), 200L);
    }
}
