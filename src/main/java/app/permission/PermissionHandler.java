/*
 * Base for device-specific permission handlers. requestPermission maps a permission type id to the
 * Runnable that opens its settings screen, and runs it between the item listener's beforeRun and
 * afterRun hooks. Subclasses declare which types they support and how to check each one.
 * getGuideItem links each new guide item back to this handler through a PermissionPair.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import app.permission.item.PermissionGuideItem;
import app.permission.item.PermissionGuideItemImpl;
import app.support.ThLog;

import java.util.Set;

public abstract class PermissionHandler {

  public static final ThLog logger = new ThLog("PermissionUtil");

  public void runWithCallbacks(PermissionGuideItem data, int result, Runnable runnable) {
    PermissionGuideItem.Listener listener = data.listener;
    if (listener != null) {
      listener.beforeRun(data, result);
    }
    runnable.run();
    // The listener is read again after the run, so one attached or cleared during it is honoured.
    listener = data.listener;
    if (listener != null) {
      listener.afterRun(data, result);
    }
  }

  // TYPE_APPLICATION_OVERLAY on Android O and later, TYPE_SYSTEM_ERROR before
  public int getWindowType() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
  }

  /**
   * How long a permission tip stays on screen, in milliseconds.
   */
  public int getDisplayDuration() {
    // 180000 ms is three minutes.
    return 180000;
  }

  public PermissionGuideItem getGuideItem(int typeId) {
    PermissionGuideItemImpl data = new PermissionGuideItemImpl(this, typeId);
    // The pair holds both this handler and the item, so code holding the item can reach its
    // handler.
    data.pair = new PermissionPair(this, data);
    return data;
  }

  public void requestPermission(Activity activity, PermissionGuideItem data) {
    int type = data.getTypeId();
    // Example: type 5 runs NotificationPermissionJumper with result 0. An unlisted type such as 2
    // is only logged, and neither listener hook fires.
    if (type == 1) {
      runWithCallbacks(data, 0, new FloatWindowPermissionJumper(activity));
    } else if (type == 5) {
      runWithCallbacks(data, 0, new NotificationPermissionJumper(activity));
    } else if (type == 8) {
      runWithCallbacks(data, 0, new UsageStatsPermissionJumper(activity));
    } else if (type == 9) {
      runWithCallbacks(data, 0, () -> PermissionHelper.openAccessibilitySettings(activity));
    }else if (type == 15) {
      runWithCallbacks(data, 0, new AllFilesPermissionJumper(activity));
    } else {
      logger.error("Unexpected permission type, typeId: " + type, null);
    }
  }

  public abstract Set<Integer> getPermissionTypes();

  public abstract int checkPermission(Context context, int typeId);
}
