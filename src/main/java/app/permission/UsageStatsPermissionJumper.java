/*
 * Runnable that opens the auto-closing permission request screen for usage-stats access from the
 * given activity; PermissionHandler runs it for type 8.
 */
package app.permission;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class UsageStatsPermissionJumper implements java.lang.Runnable {
    public final android.app.Activity activity;
    @java.lang.Override()
    public final void run() {
        PermissionRequestAutoCloseActivity.launch(this.activity, "usage_stats", 0);
    }
    public UsageStatsPermissionJumper(android.app.Activity activity) {
        super();
        this.activity = activity;
    }
}
