/*
 * Static checks and settings jumps for special Android permissions. The grant checks return 1 when
 * granted and 0 otherwise; isOpAllowed and the version helpers return booleans. Depending on the
 * permission, they read app ops, secure settings, enabled listener packages or the storage-manager
 * flag. openNotificationSettings and openAccessibilitySettings start the system screen from an
 * activity and then open CommonGuideDialogActivity over it.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.analytics.EventTracker;
import app.support.ThLog;
import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import java.lang.reflect.Method;

public class PermissionHelper {
  public static final ThLog logger = new ThLog("PermissionHelper");
  /**
   * Checks the given app op for this app through the hidden {@code AppOpsManager.checkOp}.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static boolean isOpAllowed(Context context, int opConst) {
    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    Method method;
    try {
      // checkOp is looked up by reflection with the signature (int op, int uid, String package).
      // Any lookup or invoke failure is logged and treated as not allowed.
      method = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
      method.setAccessible(true);
      // Outside a binder call, Binder.getCallingUid returns this process's own uid.
      Integer mode = (Integer) method.invoke(appOpsManager, new Object[]{opConst, Binder.getCallingUid(), context.getPackageName()});

      return mode == AppOpsManager.MODE_ALLOWED;
    } catch (Exception e) {
      logger.error(null, e);
    }
    return false;
  }
  public static int isAccessibilityServiceEnabled(Context context) {
    // When the setting is missing, the exception is logged, the value stays 0 and the method
    // returns 0.
    int enabled = 0; // false
    try {
      enabled = Settings.Secure.getInt(context.getContentResolver(),
          Settings.Secure.ACCESSIBILITY_ENABLED);
    } catch (Settings.SettingNotFoundException e) {
      logger.error(null, e);
    }
    if (enabled == 1) {
      String service = Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
      // The enabled-services string is matched case-insensitively by substring, so any entry
      // containing this package name counts as enabled.
      if (service != null && service.toLowerCase().contains(context.getPackageName().toLowerCase())) {
        return service.toLowerCase().contains(context.getPackageName().toLowerCase())?1:0;
      }
    }
    return 0;
  }

  public static boolean isAndroid11OrLater() {
    return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R);
  }

  public static int isAllFilesAccessGranted() {
    // Before Android 11 there is no all-files access permission, so it is reported as granted (1).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return Environment.isExternalStorageManager() ? 1 : 0;
    }else{
      return 1;
    }
  }

  public static boolean isAndroid51OrLater() {
    return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
  }

  /**
   * @return whether NotificationListenerService is enabled
   */
  // false:0, true: 1
  public static int isNotificationListenerEnabled(Context context) {
    int retVal = 0;
    // OR-ing each match keeps the result at 1 once this app's package appears; an empty set yields
    // 0.
    for (String packageName : NotificationManagerCompat.getEnabledListenerPackages(context)) {
      retVal |= packageName.equals(context.getApplicationContext().getPackageName()) ? 1 : 0;
    }
    return retVal;
  }

  // fallback for pre-api23 platforms
  public static int canDrawOverlays(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return Settings.canDrawOverlays(context) ? 1 : 0;
    } else {
      // 24: OP_SYSTEM_ALERT_WINDOW
      return isOpAllowed(context, 24) ? 1 : 0;
    }
  }

  /**
   * Check if usage stats is granted  使用情况访问权限
   */
  public static int isUsageStatsGranted(Context context) {
    Context appContext = context.getApplicationContext();
    AppOpsManager manager = null;

    // -1 marks a failed lookup. The op is checked only for a non-negative uid; otherwise the
    // result is 0.
    int uid = -1;
    try {
      uid = appContext.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
    } catch (Exception e) {
      logger.error(null, e);
    }
    if (uid >= 0) {
      manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      if (manager != null) {
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED gives 1, so default
        // or ignored modes give 0.
        return (manager.checkOpNoThrow("android:get_usage_stats", uid,
            context.getPackageName()) == AppOpsManager.MODE_ALLOWED)?1:0;
      }
    }

    return 0;
  }

  public static void openNotificationSettings(Activity activity) {
    // Tries the standard listener-settings action first, then an explicit
    // NotificationAccessSettings component in the Settings app. The guide dialog opens only if one
    // of them started.
    boolean isSuccess = true;
    try {
      activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    } catch (ActivityNotFoundException e0) {
      try {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
        intent.setComponent(cn);
        intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
        activity.startActivity(intent);
      } catch (Exception e1) {
        isSuccess = false;
        logger.error("Device not support Notification Access Settings, e: ",e0);
      }
    }

    if (isSuccess) {
      CommonGuideDialogActivity.startWithIndex(activity, 0);
    }
  }
  /**
   * Open accessibility settings page from the specified activity.
   */
  public static void openAccessibilitySettings(Activity activity) {
    try {
      // The message needs the manager's text provider to be a DefaultPermissionText.
      // getTextProvider throws IllegalStateException when none was set, and that failure lands in
      // the catch with the others and is logged and sent as an event.
      activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));

      CommonGuideDialogActivity.startWithMessage(activity,
          activity.getString(R.string.dialog_msg_find_and_enable,
              ((DefaultPermissionText) PermissionManager.getInstance().getTextProvider()).getDescription()
          ), true
      );
    } catch (Exception e) {
      logger.error("Exception", e);
      EventTracker.getInstance().sendEvent("jump_to_accessibility_permission_failed", null);
    }
  }
}
