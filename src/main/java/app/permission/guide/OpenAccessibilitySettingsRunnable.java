/*
 * Opens the accessibility settings screen for installed services and then lays a guide dialog over
 * it. On API levels above O it targets the settings component directly and shows guide index 3. If
 * anything in that step throws, or the device is on O or below, it falls back to
 * PermissionHelper.openAccessibilitySettings.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import app.permission.PermissionHelper;

import java.util.Objects;

public final class OpenAccessibilitySettingsRunnable implements Runnable {
    public final Activity activity;
    public final SamsungPermissionHelper helper;

    public OpenAccessibilitySettingsRunnable(SamsungPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Activity activity = this.activity;
        // A null helper throws here, before any screen is opened. The helper is otherwise unused
        // in run.
        Objects.requireNonNull(helper);
        // Strictly greater than O, so API 26 itself takes the fallback branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessibilityInstalledServiceActivity"));
                activity.startActivity(intent);
                // This shares the try block with the settings launch, so an exception here also
                // triggers the fallback.
                CommonGuideDialogActivity.startWithIndex(activity, 3);
            } catch (Exception e) {
                SamsungPermissionHelper.LOG.error("Device not have AccessibilityInstalledServiceActivity, e: ", e);
                PermissionHelper.openAccessibilitySettings(activity);
            }
        } else {
            PermissionHelper.openAccessibilitySettings(activity);
        }
    }
}
