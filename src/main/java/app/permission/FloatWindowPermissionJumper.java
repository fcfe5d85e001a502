/*
 * Runnable that opens the auto-closing permission request screen for the float-window permission
 * from the given activity; PermissionHandler runs it for type 1.
 */
package app.permission;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class FloatWindowPermissionJumper implements java.lang.Runnable {
    public final android.app.Activity activity;
    @java.lang.Override()
    public final void run() {
        PermissionRequestAutoCloseActivity.launch(this.activity, "float_window", 0);
    }
    public FloatWindowPermissionJumper(android.app.Activity activity) {
        super();
        this.activity = activity;
    }
}
