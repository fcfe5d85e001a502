/*
 * Runs as a DefaultPermissionHelper launcher. The guide dialog is queued only after the iQOO app
 * has actually been started, never on its own.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

// Launches the com.iqoo.secure app and shows guide dialog index 65
public final class IqooSecureGuideLauncher implements Runnable {
	public final DefaultPermissionHelper helper;
	public final Activity activity;

	public IqooSecureGuideLauncher(DefaultPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		try {
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
			// getLaunchIntentForPackage returns null when the package is absent or has no launcher
			// activity. In that case nothing opens and no dialog is posted, and any exception is
			// logged.
			if (intent != null) {
				activity.startActivity(intent);
				new Handler(Looper.getMainLooper()).postDelayed(new GuideDialogTask65(activity), 2000);
			}
		} catch (Exception e) {
			DefaultPermissionHelper.LOG.error(null, e);
		}
	}
}
