package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

/**
 * Opens protect settings through the helper, then always shows guide 21 whatever emuiVersion is.
 */
public final class ShowGuideRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public ShowGuideRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        HuaweiPermissionHelper helper1 = this.helper;
        Activity activity1 = this.activity;
        helper1.openProtectSettings(activity1);
        CommonGuideDialogActivity.startWithIndex(activity1, 21);
    }
}
