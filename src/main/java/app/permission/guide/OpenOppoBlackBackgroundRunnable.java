/*
 * Opens the security screen through helper.openSafeCenter. Only if that reports success does it
 * start the guide activity in this package with "SayWhat" 50. A failed or refused open shows
 * nothing.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public final class OpenOppoBlackBackgroundRunnable implements Runnable {
    public final Activity activity;
    public final OppoPermissionHelper helper;

    public OpenOppoBlackBackgroundRunnable(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        // Only a true return leads to the guide; false ends run with no dialog and no log entry
        // here.
        if (helper.openSafeCenter(activity)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            // Adds the new-task flag to the guide intent before starting it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SayWhat", 50);
            // A failed guide launch is logged and swallowed, so run never throws from this point.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                OppoPermissionHelper.LOG.error("OppoPermissionUtil perform CallItem failed", e);
            }
        }
    }
}
