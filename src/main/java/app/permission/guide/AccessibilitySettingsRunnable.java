/*
 * Opens accessibility settings for a MIUI type 9 request, trying the helper's custom Settings
 * screen first and the generic PermissionHelper route second.
 */
package app.permission.guide;

import android.app.Activity;

import app.permission.PermissionHelper;

public final class AccessibilitySettingsRunnable implements Runnable {
	public final MiuiPermissionHelper helper;
	public final Activity activity;

	public AccessibilitySettingsRunnable(MiuiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		try {
			helper.openAccessibilitySettings(activity);
		} catch (Exception e) {
			// Any exception from the custom route, whether it comes from building the intent or
			// from starting it, is logged before the generic screen is opened.
			MiuiPermissionHelper.log.error(null, e);
			PermissionHelper.openAccessibilitySettings(activity);
		}
	}
}
