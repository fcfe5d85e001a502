/*
 * Decides which permission types apply on Huawei devices, checks their current state and routes
 * each request to a launcher runnable. The constructor reads the EMUI version once into
 * emuiVersion. openProtectSettings uses that value to choose between the boot-app manager and an
 * older protect screen. Requests run through runWithCallbacks with a launcher, and types this
 * class does not handle fall to the PermissionHandler base.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.AppLogger;
import app.fgservice.rom.EmuiRomInfo;
import app.permission.PermissionHandler;
import app.permission.PermissionHelper;
import app.permission.item.PermissionGuideItem;

import java.util.HashSet;
import java.util.Set;

public class HuaweiPermissionHelper extends PermissionHandler {
	public static final AppLogger log = new AppLogger("HuaweiPermissionUtil");
	/**
	 * Holds the major EMUI version parsed in the constructor. It is -1 when the string is null,
	 * has nothing after '_', starts with '.' there, or fails to parse.
	 */
	public final float emuiVersion;

	public HuaweiPermissionHelper() {
		String versionStr = EmuiRomInfo.getEmuiVersion();
		float version = -1;
		if (null != versionStr) {
			try {
				int index = versionStr.indexOf('_');
				// Requires at least one character after '_'. Example: "X_8.0.0" gives s = "8.0.0",
				// pos = 1, s = "8" and version 8.0. In "X_10" there is no '.', so the whole "10"
				// is parsed.
				if (index >= 0 && index <= versionStr.length() - 2) {
					String s = versionStr.substring(index + 1);
					int pos = s.indexOf('.');
					if (pos != 0) {
						if (pos > 0) {
							s = s.substring(0, pos);
						}
						version = Float.valueOf(s);
					}
				}
			} catch (Exception e) {
				log.error(null, e);
			}
		}
		this.emuiVersion = version;
	}

	/**
	 * The set depends on the API level. Below Android O it holds 2 and 3, and from O on 12
	 * replaces them. Types 8 and 15 also need the PermissionHelper version checks.
	 */
	@Override public Set<Integer> getPermissionTypes() {
		Set<Integer> types = new HashSet<>();
		types.add(1);
		types.add(4);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			types.add(2);
			types.add(3);
		} else {
			types.add(12);
		}
		if (PermissionHelper.isAndroid51OrLater()) {
			types.add(8);
		}
		types.add(5);
		types.add(9);
		types.add(13);
		if (PermissionHelper.isAndroid11OrLater()) {
			types.add(15);
		}
		return types;
	}

	/**
	 * Returns 1, 0 or a helper's result. Types 4, 3, 2 and 12 give -1 because no state is read for
	 * them. Any other type, including the listed 13, counts as 1.
	 */
	@Override public int checkPermission(Context context, int permissionType) {
		if (permissionType == 4) {
			return -1;
		} else if (permissionType == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return Settings.canDrawOverlays(context) ? 1 : 0;
			} else {
				return PermissionHelper.isOpAllowed(context, 24) ? 1 : 0;
			}
		} else if (permissionType == 3) {
			return -1;
		} else if (permissionType == 2) {
			return -1;
		} else if (permissionType == 12) {
			return -1;
		} else if (permissionType == 5) {
			return PermissionHelper.isNotificationListenerEnabled(context);
		} else if (permissionType == 8) {
			return PermissionHelper.isUsageStatsGranted(context);
		} else if (permissionType == 9) {
			return PermissionHelper.isAccessibilityServiceEnabled(context);
		} else if (permissionType == 15) {
			return PermissionHelper.isAllFilesAccessGranted();
		}
		return 1;
	}

	@Override public void requestPermission(Activity activity, PermissionGuideItem item) {
		int type = item.getTypeId();
		// Type 4 is the only one passed 1 as runWithCallbacks' second argument. Types 9 and 15,
		// and anything unlisted, go to the base class.
		if (type == 1) {
			runWithCallbacks(item, 0, new HuaweiOverlayLauncher(this, activity));
		} else if (type == 4) {
			runWithCallbacks(item, 1, new HuaweiAntiKilledLauncher(this, activity));
		} else if (type == 2) {
			runWithCallbacks(item, 0, () -> openBootAppManager(activity));
		} else if (type == 3) {
			runWithCallbacks(item, 0, new HuaweiRequestTask3(this, activity));
		} else if (type == 12) {
			runWithCallbacks(item, 0, new HuaweiRequestTask12(this, activity));
		} else if (type == 5) {
			runWithCallbacks(item, 0, new NotificationAccessLauncher(this, activity));
		} else if (type == 8) {
			runWithCallbacks(item, 0, new HuaweiUsageAccessLauncher(this, activity));
		} else if (type == 13) {
			runWithCallbacks(item, 0, new HuaweiFloatingNotificationLauncher(this, activity));
		} else {
			super.requestPermission(activity, item);
		}
	}

	/**
	 * Any emuiVersion below 8, including -1 for an unknown version, takes the explicit
	 * ProtectActivity route, and a failed start there is only logged.
	 */
	public final void openProtectSettings(Activity activity) {
		if (emuiVersion >= 8) {
			openBootAppManager(activity);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				log.error(null, e);
			}
		}
	}

	public final void openBootAppManager(Activity activity) {
		try {
			activity.startActivity(new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER"));
			// Posted only after startActivity returns, so the boot-app guide appears half a second
			// later. Only ActivityNotFoundException is caught; other start errors propagate to the
			// caller.
			new Handler(Looper.getMainLooper()).postDelayed(new HuaweiBootAppGuideRunnable(this, activity), 500);
		} catch (ActivityNotFoundException e) {
			log.error("huawei.intent.action.HSM_BOOTAPP_MANAGER", e);
		}
	}
}
