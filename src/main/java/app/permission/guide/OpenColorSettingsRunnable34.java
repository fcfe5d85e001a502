package app.permission.guide;

import android.app.Activity;

/**
 * Runs the helper's openSettings with code 34, using the activity given when it was built.
 */
public final class OpenColorSettingsRunnable34 implements Runnable {
    public final MiuiPermissionHelper guideHelper;
    public final Activity activity;

    @Override
    public final void run() {
        this.guideHelper.openSettings(this.activity, 34);
    }

    public OpenColorSettingsRunnable34(MiuiPermissionHelper miuiPermissionHelper, Activity activity2) {
        this.guideHelper = miuiPermissionHelper;
        this.activity = activity2;
    }
}
