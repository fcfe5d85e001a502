/*
 * Permission handler for one device family that lists the permission types on offer, reports their
 * state and routes requests. Type 3 always reports -1, and it and type 9 are each requested
 * through their own launcher runnable. Every other type falls back to the base PermissionHandler.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Context;

import app.core.common.AppLogger;
import app.permission.PermissionHandler;
import app.permission.PermissionHelper;
import app.permission.item.PermissionGuideItem;

import java.util.HashSet;
import java.util.Set;

public class SamsungPermissionHelper extends PermissionHandler
{
  public static final AppLogger LOG = new AppLogger("SamsungPermissionUtil");

  @Override
  public Set<Integer> getPermissionTypes ()
  {
    // Types 1, 5, 3 and 9 are always present; 8 is added from Android 5.1 and 15 from Android 11.
    Set<Integer> permissionTypeSet = new HashSet<>();

    permissionTypeSet.add(1);

    permissionTypeSet.add(5);

    permissionTypeSet.add(3);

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
    // Type 3 returns -1 without any query; a type outside these branches returns 1.
    if (permissionType == 1)
    {
      return PermissionHelper.canDrawOverlays(context);
    }
    else if (permissionType == 3)
    {
      return -1;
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
  public void requestPermission (Activity activity,
                                 PermissionGuideItem permissionGuideItem)
  {
    int permissionType = permissionGuideItem.getTypeId();

    // Type 9 is checked through PermissionHelper but requested through a dedicated launcher here;
    // both launchers pass 0 to runWithCallbacks.
    if (permissionType == 3)
    {
      runWithCallbacks(permissionGuideItem, 0, new SamsungBackgroundLauncher(this, activity));
    }

    else if (permissionType == 9)
    {
      runWithCallbacks(permissionGuideItem, 0, new SamsungAccessibilityLauncher(this, activity));
    }

    else
    {
      super.requestPermission(activity, permissionGuideItem);
    }
  }
}
