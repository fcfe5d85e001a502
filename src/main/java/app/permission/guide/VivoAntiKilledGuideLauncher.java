/*
 * Opens the in-app Vivo anti-killed guide screen through an explicit intent, with no system
 * settings page involved. Start failures are not caught and reach the caller.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.VivoAntiKilledGuideDialogActivity;

/**
 * Runnable that launches the Vivo anti-killed guide dialog.
 */
public final class VivoAntiKilledGuideLauncher implements Runnable {
	public final DefaultPermissionHelper helper;
	public final Activity activity;

	public VivoAntiKilledGuideLauncher(DefaultPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		activity.startActivity(new Intent(activity, VivoAntiKilledGuideDialogActivity.class));
	}
}
