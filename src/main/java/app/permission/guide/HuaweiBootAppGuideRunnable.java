package app.permission.guide;

import android.app.Activity;

/**
 * Shows how to let the app start itself, over Huawei's startup manager.
 */
public final class HuaweiBootAppGuideRunnable implements Runnable {
    public final HuaweiPermissionHelper helper;
    public final Activity activity;

    public HuaweiBootAppGuideRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs the guide at once on this thread instead of posting it.
        new StartAntiKilledGuideRunnable(helper, activity).run();
    }
}
