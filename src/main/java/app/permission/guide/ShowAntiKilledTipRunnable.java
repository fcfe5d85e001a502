/*
 * Shows guide index 64 for the held activity; OpenSecurityAppRunnable posts it two seconds after
 * launching the security app.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public final class ShowAntiKilledTipRunnable implements Runnable {
    public final Activity activity;

    public ShowAntiKilledTipRunnable(Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        CommonGuideDialogActivity.startWithIndex(this.activity, 64);
    }
}
