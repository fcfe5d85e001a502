package app.permission.guide;

import android.app.Activity;

/**
 * Opens Huawei's startup manager.
 */
public final class HuaweiRequestTask3 implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiRequestTask3(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // All the work is in openBootAppManager, using the given activity.
        helper.openBootAppManager(activity);
    }
}
