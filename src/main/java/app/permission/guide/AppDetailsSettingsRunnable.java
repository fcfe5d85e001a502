/*
 * Sends the user to this app's system details page and then shows guide dialog 37. MIUI uses it
 * for type 3 requests.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

// Opens the app details settings and shows guide dialog index 37
public final class AppDetailsSettingsRunnable implements Runnable {
	public final MiuiPermissionHelper helper;
	public final Activity activity;

	public AppDetailsSettingsRunnable(MiuiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		// The "package" URI scheme with this app's package name selects which app's details page
		// Settings opens.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		activity.startActivity(intent);
		// Started right away with no delay. Nothing here catches a failed startActivity, so if it
		// throws, the dialog never shows.
		CommonGuideDialogActivity.startWithIndex(activity, 37);
	}
}
