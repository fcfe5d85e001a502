/*
 * Opens the helper's protect settings, then shows a guide whose index depends on
 * helper.emuiVersion.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class ShowScoreGuideRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public ShowScoreGuideRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        helper.openProtectSettings(activity);
        float emuiVersion = helper.emuiVersion;
        // Three bands: below 5.0 gives 16, 8.0 and up gives 21, everything between gives 17. For
        // example, 5.0 gives 17 and 8.1 gives 21.
        CommonGuideDialogActivity.startWithIndex(activity, emuiVersion < 5.0f ? 16 : emuiVersion >= 8.0f ? 21 : 17);
    }
}
