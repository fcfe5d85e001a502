/*
 * Opens this app's notification settings page and immediately shows guide index 36 over it.
 * Nothing is caught, so a device without that settings screen throws from run to its caller.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import java.util.Objects;

public final class OpenNotificationSettingsRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public OpenNotificationSettingsRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Objects.requireNonNull(helper);
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // The package extra scopes the settings page to this app's own package rather than the
        // global notification list.
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        activity.startActivity(intent);
        // Shown right after the launch with no delay, unlike the runnables that post their guide
        // on a Handler.
        CommonGuideDialogActivity.startWithIndex(activity, 36);
    }
}
