/*
 * Starts the anti-killed guide dialog activity for the held activity with an explicit intent.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.OppoAntiKilledGuideDialogActivity;

import java.util.Objects;

public final class OpenOppoAntiKilledRunnable implements Runnable {
    public final Activity activity;
    public final OppoPermissionHelper helper;

    public OpenOppoAntiKilledRunnable(OppoPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        // The helper is only null-checked; a failed launch is not caught and propagates to the
        // caller.
        Objects.requireNonNull(helper);
        activity.startActivity(new Intent(activity, OppoAntiKilledGuideDialogActivity.class));
    }
}
