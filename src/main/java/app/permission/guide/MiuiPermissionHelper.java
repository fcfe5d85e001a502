/*
 * Lists the permission types that apply on MIUI, reports their state and sends each request to a
 * launcher runnable through runWithCallbacks. Most launchers are small Runnable classes holding
 * this helper and the activity, and several call back into openPermissionEditor or
 * openAccessibilitySettings here. Types 8, 5, 15 and unlisted ones fall to the PermissionHandler
 * base. Unlike the Huawei and OnePlus helpers, an unchecked type reports -1 rather than 1.
 */
package app.permission.guide;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import app.AppLogger;
import app.fgservice.rom.GenericRomInfo;
import app.permission.PermissionHandler;
import app.permission.PermissionHelper;
import app.permission.PermissionManager;
import app.permission.item.PermissionGuideItem;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class MiuiPermissionHelper extends PermissionHandler {
	public static final AppLogger log = AppLogger.forClass(MiuiPermissionHelper.class);

	/**
	 * Only 8 and 15 depend on the Android version, and the rest are always listed. A HashSet is
	 * returned, so the insertion order is not kept.
	 */
	@Override public Set<Integer> getPermissionTypes() {
		Set<Integer> types = new HashSet<>();
		types.add(10);
		types.add(4);
		types.add(2);
		types.add(6);
		types.add(1);
		types.add(11);
		if (PermissionHelper.isAndroid51OrLater()) {
			types.add(8);
		}
		types.add(5);
		types.add(9);
		types.add(13);
		types.add(3);
		types.add(14);
		if (PermissionHelper.isAndroid11OrLater()) {
			types.add(15);
		}
		return types;
	}

	/**
	 * Types 1, 8, 9, 5, 10 and 15 are checked. Types 2, 3, 4, 6, 11, 13 and 14, and any other
	 * value, return -1.
	 */
	@Override public int checkPermission(Context context, int permissionType) {
		if (permissionType == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return Settings.canDrawOverlays(context) ? 1 : 0;
			} else {
				return PermissionHelper.isOpAllowed(context, 24) ? 1 : 0;
			}
		} else if (permissionType == 8) {
			return PermissionHelper.isUsageStatsGranted(context);
		} else if (permissionType == 9) {
			return PermissionHelper.isAccessibilityServiceEnabled(context);
		} else if (permissionType == 5) {
			return PermissionHelper.isNotificationListenerEnabled(context);
		} else if (permissionType == 10) {
			// Stays -1 when there is no AppOpsManager or the reflective call fails. A null or
			// non-allowed mode gives 0, and MODE_ALLOWED gives 1.
			int result = -1;
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			if (appOpsManager != null) {
				try {
					// Op 10021 is only reachable through the hidden checkOpNoThrow(int, int, String)
					Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
					Integer mode = (Integer) method.invoke(appOpsManager, 10021, android.os.Process.myUid(), context.getPackageName());
					if (mode != null && mode == AppOpsManager.MODE_ALLOWED) {
						result = 1;
					} else {
						result = 0;
					}
				} catch (Exception e) {
					log.error(null, e);
				}
			}
			return result;
		} else if (permissionType == 15) {
			return PermissionHelper.isAllFilesAccessGranted();
		}

		return -1;
	}

	@Override public void requestPermission(Activity activity, PermissionGuideItem item) {
		int type = item.getTypeId();
		if (type == 1) {
			runWithCallbacks(item, 0, new OverlayPermissionRunnable(this, activity));
		} else if (type == 4) {
			// Type 4 alone is passed 1 as runWithCallbacks' second argument; the other branches
			// pass 0.
			runWithCallbacks(item, 1, new MiuiAntiKilledLauncher(this, activity));
		} else if (type == 2) {
			runWithCallbacks(item, 0, new MiuiAutoStartRunnable(this, activity));
		} else if (type == 6) {
			runWithCallbacks(item, 0, new MiuiRequestTask6(this, activity));
		} else if (type == 9) {
			runWithCallbacks(item, 0, new AccessibilitySettingsRunnable(this, activity));
		} else if (type == 10) {
			runWithCallbacks(item, 0, new MiuiRequestTask10(this, activity));
		} else if (type == 11) {
			runWithCallbacks(item, 0, new MiuiPermissionGuideRunnable(this, activity));
		} else if (type == 13) {
			runWithCallbacks(item, 0, new AppNotificationSettingsGuide(this, activity));
		} else if (type == 3) {
			runWithCallbacks(item, 0, new AppDetailsSettingsRunnable(this, activity));
		} else if (type == 14) {
			runWithCallbacks(item, 0, new MiuiRequestTask14(this, activity));
		} else {
			super.requestPermission(activity, item);
		}
	}

	/**
	 * index selects the guide dialog shown after the editor; the shown runnables pass 35 and 32.
	 */
	public final void openPermissionEditor(Activity activity, int index) {
		Intent intent;
		// A generic version of "v6" or "v7", in any case, selects AppPermissionsEditorActivity.
		// Every other value, including null, selects PermissionsEditorActivity. Both branches use
		// the same action and extra_pkgname.
		if ("v6".equalsIgnoreCase(GenericRomInfo.getGenericVersion()) || "v7".equalsIgnoreCase(GenericRomInfo.getGenericVersion())) {
			intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", activity.getPackageName());
		} else {
			intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
			intent.putExtra("extra_pkgname", activity.getPackageName());
		}
		try {
			activity.startActivity(intent);
			// Posted only after startActivity returns. Any exception, such as a missing security
			// center activity, is logged and no dialog is shown.
			new Handler(Looper.getMainLooper()).postDelayed(() -> CommonGuideDialogActivity.startWithIndex(activity, index), 200);
		} catch (Exception e) {
			log.error(null, e);
		}
	}

	/**
	 * Nothing here catches exceptions, so a failure while building or starting the intent reaches
	 * the caller. AccessibilitySettingsRunnable catches it and falls back to the generic settings
	 * route.
	 */
	public final void openAccessibilitySettings(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		final String pkgName = activity.getPackageName();
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
		intent.putExtra(":android:show_fragment_short_title", 0);
		intent.putExtra(":android:show_fragment_args", 0);
		intent.putExtra(":android:show_fragment_title", 0);
		intent.putExtra(":android:no_headers", true);
		intent.putExtra("setting:ui_options", 1);
		Bundle bundle = new Bundle();
		bundle.putString("summary", null);
		bundle.putString("title", PermissionManager.getInstance().getTextProvider().getDescription());
		bundle.putString("preference_key", pkgName + "/" + null);
		bundle.putParcelable("component_name", new ComponentName(pkgName, null));
		bundle.putBoolean("checked", false);
		intent.putExtra(":android:show_fragment", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
		// Replaces the int 0 put under the same key earlier, because a later putExtra with the
		// same key overwrites the earlier value.
		intent.putExtra(":android:show_fragment_args", bundle);
		activity.startActivity(intent);
		// Shown straight after startActivity, without the delayed post that the editor path uses.
		CommonAnimGuideEnableDialogActivity.launch(activity, false,
				activity.getString(R.string.dialog_msg_single_option_enable),
				activity.getString(R.string.text_open_service));
	}
}
