/*
 * Runnable that opens an anti-killed guide dialog activity from the captured activity, picking the
 * dialog class by platform version.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.welvelix.common.permissionguide.activity.MiuiAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;

public final class MiuiAntiKilledLauncher implements Runnable {
    public final MiuiPermissionHelper guideHelper;
    public final Activity activity;

    @Override
    public final void run() {
        // Below API 26 (Android O) the older-style guide dialog is started; from API 26 on, the
        // newer dialog class is used.
        this.activity.startActivity(Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                ? new Intent(this.activity, MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.class)
                : new Intent(this.activity, MiuiAntiKilledGuideDialogActivity.class));
    }

    public MiuiAntiKilledLauncher(MiuiPermissionHelper miuiPermissionHelper, Activity activity2) {
        this.guideHelper = miuiPermissionHelper;
        this.activity = activity2;
    }
}
