/*
 * Sends the user to the overlay permission screen and schedules a guide half a second later. On
 * API 23+ it uses the standard overlay action scoped to this package, then shows the
 * top-of-other-apps dialog. Below 23 it opens a manufacturer add-view screen by explicit
 * component. The anti-killed guide follows only if that launch succeeded.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class OpenOverlayPermissionRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public OpenOverlayPermissionRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Activity activity = this.activity;
        // A null helper throws before any screen opens; it is not used otherwise.
        Objects.requireNonNull(helper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The "package:" URI points the settings screen at this app's own entry. This launch
            // is not caught, so a failure here throws and the guide is never posted.
            activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())));
            new Handler(Looper.getMainLooper()).postDelayed(new ShowTopOfOtherAppsRunnable(activity), 500L);
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
            boolean hasActivity = true;
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                HuaweiPermissionHelper.log.error("Exception", e);
                // Skips the delayed guide below so it is not shown over nothing.
                hasActivity = false;
            }
            if (hasActivity) {
                new Handler(Looper.getMainLooper()).postDelayed(new ShowAntiKilledGuideRunnable(activity), 500L);
            }
        }
    }
}
