/*
 * Fallback permission handler: it lists the numeric permission types offered on this device,
 * reports each type's state and routes requests. Types 1, 6, 4 and 2 report -1 from
 * checkPermission and are requested through dedicated launcher runnables. Every other type is
 * checked through PermissionHelper and requested through the base PermissionHandler.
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

public class DefaultPermissionHelper extends PermissionHandler
{
  public static final AppLogger LOG = AppLogger.forClass(DefaultPermissionHelper.class);

  @Override
  public Set<Integer> getPermissionTypes ()
  {
    // Type 8 joins only from Android 5.1 and type 15 only from Android 11, judged by the
    // PermissionHelper version checks; for example, on Android 10 the set is {1, 2, 4, 5, 6, 8,
    // 9}.
    Set<Integer> permissionTypeSet = new HashSet<>();
    permissionTypeSet.add(1);
    permissionTypeSet.add(6);
    permissionTypeSet.add(4);
    permissionTypeSet.add(2);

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
    // These four types have no status query here and return -1 unconditionally; a type outside
    // every branch, such as 3, falls to the final return and gives 1.
    if (permissionType == 1)
    {
      return -1;
    }
    else if (permissionType == 6)
    {
      return -1;
    }
    else if (permissionType == 4)
    {
      return -1;
    }
    else if (permissionType == 2)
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
    // Only the four types with -1 status get a launcher; the int passed to runWithCallbacks is 1
    // for type 4 and 0 for the other three, while types 5, 8, 9 and 15 fall through to the base
    // implementation.
    if (permissionType == 1)
    {
      runWithCallbacks(permissionGuideItem, 0, new VivoOverlayLauncher(this, activity));
    }

    else if (permissionType == 6)
    {
      runWithCallbacks(permissionGuideItem, 0, new IqooSecureLauncher(this, activity));
    }

    else if (permissionType == 4)
    {
      runWithCallbacks(permissionGuideItem, 1, new VivoAntiKilledGuideLauncher(this, activity));
    }

    else if (permissionType == 2)
    {
      runWithCallbacks(permissionGuideItem, 0, new IqooSecureGuideLauncher(this, activity));
    }

    else
    {
      super.requestPermission(activity, permissionGuideItem);
    }
  }
}
