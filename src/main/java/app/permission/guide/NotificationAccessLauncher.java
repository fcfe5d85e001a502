/*
 * Used for Huawei type 5 requests. It opens the notification listener settings, and if the
 * standard action has no handler it tries an explicit Settings activity. The animated guide naming
 * this app appears only after one of these starts. Both attempts set opened, which gates the
 * dialog.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;

/**
 * Opens the notification access settings, falling back to the Settings component, then shows the guide dialog.
 */
public final class NotificationAccessLauncher implements Runnable {
	public final HuaweiPermissionHelper helper;
	public final Activity activity;

	public NotificationAccessLauncher(HuaweiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		boolean opened = false;
		try {
			activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
			opened = true;
		} catch (ActivityNotFoundException e) {
			// Only ActivityNotFoundException triggers this fallback, and other exceptions from the
			// first start propagate. If the fallback also fails, it is logged and opened stays
			// false.
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
				intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
				activity.startActivity(intent);
				opened = true;
			} catch (Exception e1) {
				HuaweiPermissionHelper.log.error("Device not support Notification Access Settings, e: ", e);
			}
		}
		if (opened) {
			// Passes true as the second argument, where the other guides in these launchers pass
			// false.
			CommonAnimGuideEnableDialogActivity.launch(activity, true,
					activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
					activity.getString(R.string.app_name));
		}
	}
}
