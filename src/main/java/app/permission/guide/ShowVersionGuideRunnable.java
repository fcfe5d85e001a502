/*
 * Chooses between two guide indices by helper.emuiVersion; the helper must be non-null or run
 * throws.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class ShowVersionGuideRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public ShowVersionGuideRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        // The boundary is inclusive: 8.0 gives index 20, while 7.9 falls to index 1.
        if (helper.emuiVersion >= 8.0f) {
            CommonGuideDialogActivity.startWithIndex(activity, 20);
        } else {
            CommonGuideDialogActivity.startWithIndex(activity, 1);
        }
    }
}
