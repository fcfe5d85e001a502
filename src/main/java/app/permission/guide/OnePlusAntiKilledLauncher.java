/*
 * Runnable that, when executed, starts the anti-killed guide dialog activity with an explicit
 * intent built from the captured activity, with no version check.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.OnePlusAntiKilledGuideDialogActivity;

public final class OnePlusAntiKilledLauncher implements Runnable {
    public final OnePlusPermissionHelper guideHelper;
    public final Activity activity;

    @Override
    public final void run() {
        this.activity.startActivity(new Intent(this.activity, OnePlusAntiKilledGuideDialogActivity.class));
    }

    public OnePlusAntiKilledLauncher(OnePlusPermissionHelper onePlusPermissionHelper, Activity activity2) {
        this.guideHelper = onePlusPermissionHelper;
        this.activity = activity2;
    }
}
