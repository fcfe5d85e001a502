/*
 * Handles MIUI type 11 requests by delegating to the helper's openPermissionEditor. That method
 * starts the editor and shows the guide dialog 200 ms later.
 */
package app.permission.guide;

import android.app.Activity;

// Opens MIUI permission editor with guide index 35
public final class MiuiPermissionGuideRunnable implements Runnable {
	public final MiuiPermissionHelper helper;
	public final Activity activity;

	public MiuiPermissionGuideRunnable(MiuiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		helper.openPermissionEditor(activity, 35);
	}
}
