package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Launches the com.iqoo.secure app via its launch intent and shows the IQOO secure permission guide dialog (index 66).
 */
public final class IqooSecureLauncher implements Runnable {
	public final DefaultPermissionHelper helper;
	public final Activity activity;

	public IqooSecureLauncher(DefaultPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		try {
			// Returns null when the package is absent or has no launcher entry; then nothing is
			// launched and no dialog is shown.
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
			if (intent != null) {
				activity.startActivity(intent);
				// The 2000 ms delay lets the other app come up before guide dialog 66 is shown
				// over it.
				new Handler(Looper.getMainLooper()).postDelayed(new GuideDialogTask66(activity), 2000);
			}
		} catch (Exception e) {
			DefaultPermissionHelper.LOG.error(null, e);
		}
	}
}
