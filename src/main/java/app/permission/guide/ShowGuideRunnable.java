/*
 * Opens the helper's protect settings and shows guide index 21 over them.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class ShowGuideRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public ShowGuideRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        // The result of opening the settings is not checked, so index 21 is shown either way, with
        // no delay.
        helper.openProtectSettings(activity);
        CommonGuideDialogActivity.startWithIndex(activity, 21);
    }
}
