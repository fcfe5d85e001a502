/*
 * Starts one of two anti-killed guide dialog activities, picked by Android API level.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.welvelix.common.permissionguide.activity.HuaweiAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;

import java.util.Objects;

public final class StartAntiKilledGuideRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public StartAntiKilledGuideRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Activity activity = this.activity;
        // The helper is only null-checked, never read.
        Objects.requireNonNull(helper);
        // API 26 (O) and below get the first dialog, and 27 and above get the second. Nothing is
        // caught, so a failed launch propagates.
        activity.startActivity(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ? new Intent(activity, HuaweiAntiKilledGuideDialogActivity.class) : new Intent(activity, MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.class));
    }
}
