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
        HuaweiPermissionHelper helper1 = this.helper;
        Activity activity1 = this.activity;
        // Chooses the guide by emuiVersion: 8.0 or 9.1 gives 20, while 5.0 gives 1.
        if (helper1.emuiVersion >= 8.0f) {
            CommonGuideDialogActivity.startWithIndex(activity1, 20);
        } else {
            CommonGuideDialogActivity.startWithIndex(activity1, 1);
        }
    }
}
