/*
 * Starts guide dialog 66. IqooSecureLauncher posts it on the main looper two seconds after opening
 * com.iqoo.secure.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

/**
 * IQOO secure guide dialog index 66.
 */
public final class GuideDialogTask66 implements Runnable {
	public final Activity activity;

	public GuideDialogTask66(Activity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		CommonGuideDialogActivity.startWithIndex(activity, 66);
	}
}
