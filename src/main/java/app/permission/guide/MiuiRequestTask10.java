package app.permission.guide;

import android.app.Activity;

/**
 * Opens MIUI's permission editor at entry 10.
 */
public final class MiuiRequestTask10 implements Runnable {
    public final MiuiPermissionHelper helper;
    public final Activity activity;

    public MiuiRequestTask10(MiuiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The 10 goes to the helper unchanged, and its meaning lies in openPermissionEditor.
        helper.openPermissionEditor(activity, 10);
    }
}
