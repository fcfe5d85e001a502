/*
 * Starts guide dialog 65. IqooSecureGuideLauncher posts it on the main looper two seconds after
 * opening com.iqoo.secure.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

/**
 * IQOO secure guide dialog index 65.
 */
public final class GuideDialogTask65 implements Runnable {
	public final Activity activity;

	public GuideDialogTask65(Activity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		CommonGuideDialogActivity.startWithIndex(activity, 65);
	}
}
