/*
 * Opens a float-window (overlay) permission screen and then a matching guide. On API 23+ it uses
 * the standard overlay settings action and guide "SayWhat" 3, with nothing caught. Below 23,
 * helper.supportsGuide decides how the screen is opened. On success, supportsGuide also picks the
 * guide: "SayWhat" 48 or guide index 3. Errors in the pre-23 path are logged.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import java.util.Objects;

public final class OpenOppoFloatWindowRunnable implements Runnable {
    public final Activity activity;
    public final OppoPermissionHelper helper;

    public OpenOppoFloatWindowRunnable(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Objects.requireNonNull(helper);
        // This branch sits outside the try below, so a failed launch on API 23+ propagates to the
        // caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No package data is set, so the general overlay list opens rather than this app's own
            // entry.
            activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SayWhat", 3);
            activity.startActivity(intent);
            return;
        }
        try {
            // Starts true so the non-guide path counts as successful unless its own launch throws.
            boolean ok = true;
            if (helper.supportsGuide) {
                // On this path success depends only on openSafeCenter's return value; a false
                // result skips both guides.
                ok = helper.openSafeCenter(activity);
            } else {
                try {
                    activity.startActivity(new Intent("action.coloros.safecenter.FloatWindowListActivity"));
                } catch (Exception e) {
                    OppoPermissionHelper.LOG.error(null, e);
                    // Marks the launch as failed so no guide is shown over a screen that never
                    // opened.
                    ok = false;
                }
            }
            if (ok) {
                if (helper.supportsGuide) {
                    Intent guideIntent = new Intent();
                    guideIntent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
                    guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    guideIntent.putExtra("SayWhat", 48);
                    activity.startActivity(guideIntent);
                    // Returns so the guide-index fallback below is not shown as well.
                    return;
                }
                CommonGuideDialogActivity.startWithIndex(activity, 3);
            }
        } catch (Exception e) {
            OppoPermissionHelper.LOG.error("OppoPermissionUtil Perform FloatWindow item failed", e);
        }
    }
}
