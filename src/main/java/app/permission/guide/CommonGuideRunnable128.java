/*
 * Deferred task that, when run, opens the common guide dialog activity with index 128 for the
 * activity captured at construction.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class CommonGuideRunnable128 implements Runnable {
    public final Activity activity;

    @Override
    public final void run() {
        CommonGuideDialogActivity.startWithIndex(this.activity, 128);
    }

    public CommonGuideRunnable128(Activity activity) {
        this.activity = activity;
    }
}
