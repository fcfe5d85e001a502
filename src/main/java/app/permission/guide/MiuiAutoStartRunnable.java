/*
 * Handles MIUI type 2 requests by opening the vendor auto-start screen and then queuing
 * AutoStartGuideDialogRunnable on the main looper after it.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Launches the MIUI auto-start manager intent (miui.intent.action.OP_AUTO_START).
 * Shows the guide dialog after 200ms on success.
 */
public final class MiuiAutoStartRunnable implements Runnable {
	public final MiuiPermissionHelper helper;
	public final Activity activity;

	public MiuiAutoStartRunnable(MiuiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.startActivity(new Intent("miui.intent.action.OP_AUTO_START"));
			// Reached only when startActivity did not throw. An ActivityNotFoundException is
			// logged and no guide appears, while other exceptions propagate.
			new Handler(Looper.getMainLooper()).postDelayed(new AutoStartGuideDialogRunnable(activity), 200);
		} catch (ActivityNotFoundException e) {
			MiuiPermissionHelper.log.error(null, e);
		}
	}
}
