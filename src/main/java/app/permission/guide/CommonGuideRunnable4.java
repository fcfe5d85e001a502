/*
 * Deferred task that, when run, opens the common guide dialog activity with index 4 for the
 * activity captured at construction.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class CommonGuideRunnable4 implements Runnable {
    public final Activity activity;

    @Override
    public final void run() {
        CommonGuideDialogActivity.startWithIndex(this.activity, 4);
    }

    public CommonGuideRunnable4(Activity activity) {
        this.activity = activity;
    }
}
