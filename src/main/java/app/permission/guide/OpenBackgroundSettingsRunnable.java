/*
 * Opens a background-optimisation app list in system settings by explicit component. It then
 * schedules a guide on the main thread half a second later. The guide is posted whether or not the
 * settings screen could be opened.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class OpenBackgroundSettingsRunnable implements Runnable {
    public final Activity activity;
    public final OnePlusPermissionHelper helper;

    public OpenBackgroundSettingsRunnable(OnePlusPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Activity activity = this.activity;
        // A null helper throws here, before anything starts.
        Objects.requireNonNull(helper);
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$BgOptimizeAppListActivity"));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            OnePlusPermissionHelper.log.error(null, e);
        }
        // Delayed 500 ms on the main looper so the guide comes after the settings screen; it is
        // posted even after a caught launch failure.
        new Handler(Looper.getMainLooper()).postDelayed(new CommonGuideRunnable128(activity), 500L);
    }
}
