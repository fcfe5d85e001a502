/*
 * Handles MIUI type 13 requests by opening this app's notification settings page and then starting
 * an animated guide that names the floating notification option.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;

/**
 * Opens the app notification settings and launches the floating notification guide dialog.
 */
public final class AppNotificationSettingsGuide implements Runnable {
	public final MiuiPermissionHelper helper;
	public final Activity activity;

	public AppNotificationSettingsGuide(MiuiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		Intent intent = new Intent();
		// The literal action and extra key match Settings.ACTION_APP_NOTIFICATION_SETTINGS and
		// Settings.EXTRA_APP_PACKAGE, which tell Settings whose notification page to show.
		intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
		intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
		activity.startActivity(intent);
		// Launched right after with no delay and no catch. The option name fills the message
		// template and is passed again as the last argument.
		CommonAnimGuideEnableDialogActivity.launch(activity, false,
				activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.floating_notification)),
				activity.getString(R.string.floating_notification));
	}
}
