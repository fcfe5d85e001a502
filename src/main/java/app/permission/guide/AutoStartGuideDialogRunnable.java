/*
 * Shows the animated guide that asks the user to find and enable this app by name.
 * MiuiAutoStartRunnable posts it after opening the auto-start screen.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;

/**
 * Runnable that launches the MIUI auto-start permission guide dialog.
 */
public final class AutoStartGuideDialogRunnable implements Runnable {

	public final Activity activity;

	public AutoStartGuideDialogRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		// The app name fills the message template and is passed again as the last argument.
		CommonAnimGuideEnableDialogActivity.launch(activity, false,
				activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
				activity.getString(R.string.app_name));
	}
}
