/*
 * Shows guide index 18 for the held activity; OpenOverlayPermissionRunnable posts it with a delay.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class ShowAntiKilledGuideRunnable implements Runnable {
    public final Activity activity;

    public ShowAntiKilledGuideRunnable(Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // Runs on whatever thread executes it; the Handler posts in this package use the main
        // looper.
        CommonGuideDialogActivity.startWithIndex(this.activity, 18);
    }
}
