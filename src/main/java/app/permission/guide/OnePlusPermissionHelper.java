/*
 * Lists the permission types for OnePlus devices, reports their state and routes requests. Only
 * types 4 and 3 have OnePlus launchers, and type 4 gets 1 as runWithCallbacks' second argument.
 * All other requests, including types 1, 5, 8, 9 and 15, go to the PermissionHandler base.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.AppLogger;
import app.permission.PermissionHandler;
import app.permission.PermissionHelper;
import app.permission.item.PermissionGuideItem;

import java.util.HashSet;
import java.util.Set;

public class OnePlusPermissionHelper extends PermissionHandler {
	public static final AppLogger log = new AppLogger("OnePlusPermissionUtil");

	@Override public Set<Integer> getPermissionTypes() {
		Set<Integer> types = new HashSet<>();
		// Type 1 is offered only from Android M, and its check uses
		// PermissionHelper.canDrawOverlays instead of reading app ops directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			types.add(1);
		}
		types.add(4);
		types.add(3);
		if (PermissionHelper.isAndroid51OrLater()) {
			types.add(8);
		}
		types.add(5);
		types.add(9);
		if (PermissionHelper.isAndroid11OrLater()) {
			types.add(15);
		}
		return types;
	}

	/**
	 * Types 4 and 3 have no readable state and return -1. Any type not matched here counts as
	 * granted and returns 1.
	 */
	@Override public int checkPermission(Context context, int permissionType) {
		if (permissionType == 1) {
			return PermissionHelper.canDrawOverlays(context);
		} else if (permissionType == 4) {
			return -1;
		} else if (permissionType == 5) {
			return PermissionHelper.isNotificationListenerEnabled(context);
		} else if (permissionType == 3) {
			return -1;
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
		if (type == 4) {
			runWithCallbacks(item, 1, new OnePlusAntiKilledLauncher(this, activity));
		} else if (type == 3) {
			runWithCallbacks(item, 0, new OnePlusRequestTask3(this, activity));
		} else {
			super.requestPermission(activity, item);
		}
	}
}
