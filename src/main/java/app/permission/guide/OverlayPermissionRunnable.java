package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.permission.PermissionHelper;

/**
 * Opens the overlay (draw over other apps) permission via Settings ACTION_MANAGE_OVERLAY_PERMISSION,
 * then shows the guide dialog after a short delay; otherwise falls back to the MIUI permission editor.
 */
public final class OverlayPermissionRunnable implements Runnable {
	public final MiuiPermissionHelper helper;
	public final Activity activity;

	public OverlayPermissionRunnable(MiuiPermissionHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override public void run() {
		boolean success = false;
		// From API P on, the platform overlay screen is tried; a failure there, or older versions,
		// fall through to editor index 32.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					Uri uri = Uri.parse("package:" + activity.getPackageName());
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
					activity.startActivity(intent);
					success = true;
				} catch (Exception e) {
					PermissionHelper.logger.error(null, e);
				}
			}
			if (success) {
				// The return skips the editor fallback once the guide is queued.
				new Handler(Looper.getMainLooper()).postDelayed(new CommonGuideRunnable4(activity), 200);
				return;
			}
		}
		helper.openPermissionEditor(activity, 32);
	}
}
