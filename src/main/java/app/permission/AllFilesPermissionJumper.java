/*
 * Runnable that opens the auto-closing permission request screen for all-files access from the
 * given activity; PermissionHandler runs it for type 15.
 */
package app.permission;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class AllFilesPermissionJumper implements java.lang.Runnable {
    public final android.app.Activity activity;
    @java.lang.Override()
    public final void run() {
        PermissionRequestAutoCloseActivity.launch(this.activity, "manage_all_file", 0);
    }
    public AllFilesPermissionJumper(android.app.Activity activity) {
        super();
        this.activity = activity;
    }
}
