/*
 * Opens an auto-start settings screen and a guide dialog, choosing the route from
 * helper.supportsGuide. When it is true, the action-based screen is tried, and the guide activity
 * in this package is started with extra "SayWhat" 49 even if that screen failed. When it is false,
 * the startup-manager action is used, and guide index 3 is shown only if that launch succeeded.
 * Every failure is logged, never thrown.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class OpenOppoAutoStartRunnable implements Runnable {
    public final Activity activity;
    public final OppoPermissionHelper helper;

    public OpenOppoAutoStartRunnable(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        // The helper is read directly here, so a null helper throws instead of picking a branch.
        if (helper.supportsGuide) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.oppo.safe.permission.PermissionTopActivity");
                activity.startActivity(intent);
            } catch (Exception e) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil open safe center failed", e);
            }
            Intent guideIntent = new Intent();
            // Targets the guide activity by class name inside this app's own package, so no direct
            // class reference is needed.
            guideIntent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The guide activity reads this int extra; the value is passed through unchanged.
            guideIntent.putExtra("SayWhat", 49);
            try {
                activity.startActivity(guideIntent);
            } catch (Exception e) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil perform AutoStartItem failed", e);
            }
        } else {
            Intent startupIntent = new Intent("android.intent.action.startup_manager");
            try {
                activity.startActivity(startupIntent);
                // In the same try as the launch, so the guide is skipped when the startup manager
                // cannot be opened.
                CommonGuideDialogActivity.startWithIndex(activity, 3);
            } catch (Exception e) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil perform AutoStartItem failed", e);
            }
        }
    }
}
