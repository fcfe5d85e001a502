package app.permission.guide;

import android.app.Activity;

/**
 * Opens MIUI's permission editor at entry 6.
 */
public final class MiuiRequestTask6 implements Runnable {
    public final MiuiPermissionHelper helper;
    public final Activity activity;

    public MiuiRequestTask6(MiuiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The 6 goes to the helper unchanged, and its meaning lies in openPermissionEditor.
        helper.openPermissionEditor(activity, 6);
    }
}
