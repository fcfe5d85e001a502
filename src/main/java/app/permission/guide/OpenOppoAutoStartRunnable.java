package app.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

/**
 * Two paths. With supportsGuide it opens the permission top screen and then the black-background
 * guide; without it, the startup manager and then guide index 3.
 */
public final class OpenOppoAutoStartRunnable implements Runnable {
    public final Activity activity;
    public final OppoPermissionHelper helper;

    public OpenOppoAutoStartRunnable(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        if (helper.supportsGuide) {
            // Each start here has its own try, so the guide below still opens if this action has
            // no handler.
            try {
                Intent intent = new Intent();
                intent.setAction("com.oppo.safe.permission.PermissionTopActivity");
                activity.startActivity(intent);
            } catch (Exception e) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil open safe center failed", e);
            }
            Intent intent2 = new Intent();
            intent2.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("SayWhat", 49);
            try {
                activity.startActivity(intent2);
            } catch (Exception e2) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil perform AutoStartItem failed", e2);
            }
        } else {
            Intent intent3 = new Intent("android.intent.action.startup_manager");
            // Both calls share one try here: if the startup manager cannot start, no guide is
            // shown.
            try {
                activity.startActivity(intent3);
                CommonGuideDialogActivity.startWithIndex(activity, 3);
            } catch (Exception e3) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil perform AutoStartItem failed", e3);
            }
        }
    }
}
