package app.permission.guide;

import android.app.Activity;

/**
 * Runs the helper's openPermissionEditor with code 38, using the activity given when it was built.
 */
public final class OpenColorSettingsRunnable38 implements Runnable {
    public final MiuiPermissionHelper guideHelper;
    public final Activity activity;

    @Override
    public final void run() {
        this.guideHelper.openPermissionEditor(this.activity, 38);
    }

    public OpenColorSettingsRunnable38(MiuiPermissionHelper miuiPermissionHelper, Activity activity2) {
        this.guideHelper = miuiPermissionHelper;
        this.activity = activity2;
    }
}
