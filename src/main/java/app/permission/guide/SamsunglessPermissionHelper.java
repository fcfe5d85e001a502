/*
 * Permission handler that offers only types whose state it queries through PermissionHelper: 1
 * from API 23, 5, 8 from Android 5.1, 9, and 15 from Android 11. It has no request override, so
 * every request goes through the base PermissionHandler. It also supplies the overlay window type
 * for the running platform.
 */
package app.permission.guide;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import app.permission.PermissionHandler;
import app.permission.PermissionHelper;

import java.util.HashSet;
import java.util.Set;

public class SamsunglessPermissionHelper extends PermissionHandler
{
  @Override
  public Set<Integer> getPermissionTypes ()
  {
    Set<Integer> permissionTypeSet = new HashSet<>();

    // On releases before API 23 type 1 is left out of the set entirely, though checkPermission
    // would still answer for it if asked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      permissionTypeSet.add(1);
    }

    permissionTypeSet.add(5);

    if (PermissionHelper.isAndroid51OrLater())
    {
      permissionTypeSet.add(8);
    }

    permissionTypeSet.add(9);

    if (PermissionHelper.isAndroid11OrLater())
    {
      permissionTypeSet.add(15);
    }

    return permissionTypeSet;
  }

  @Override
  public int checkPermission (Context context, int permissionType)
  {
    if (permissionType == 1)
    {
      return PermissionHelper.canDrawOverlays(context);
    }
    else if (permissionType == 5)
    {
      return PermissionHelper.isNotificationListenerEnabled(context);
    }
    else if (permissionType == 8)
    {
      return PermissionHelper.isUsageStatsGranted(context);
    }
    else if (permissionType == 9)
    {
      return PermissionHelper.isAccessibilityServiceEnabled(context);
    }
    else if (permissionType == 15)
    {
      return PermissionHelper.isAllFilesAccessGranted();
    }

    return 1;
  }

  @Override
  public int getWindowType ()
  {
    // Overlay window type: TYPE_APPLICATION_OVERLAY from O on, TYPE_SYSTEM_ERROR before
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      // TYPE_APPLICATION_OVERLAY exists only from API 26, so older releases fall back to the
      // system-level type below.
      return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    else
    {
      return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }
  }
}
