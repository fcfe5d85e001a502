package app.permission.guide;

import android.app.Activity;

/**
 * Opens Huawei's protected-apps setting.
 */
public final class HuaweiAntiKilledLauncher implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiAntiKilledLauncher(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // All the work is in openProtectSettings. This class only holds its argument until run.
        helper.openProtectSettings(activity);
    }
}
