/*
 * Permission handler for one ROM family. At construction it decides whether the ROM version is
 * newer than 3.0.0 and stores that in supportsGuide. It then lists the permission types the device
 * offers, reports each type's state and routes requests to per-type launcher runnables. Types 1,
 * 2, 4 and 7 get dedicated launchers, and the rest go to the base PermissionHandler.
 * openSafeCenter opens a phone-manager screen and reports whether the attempt threw.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.common.AppLogger;
import app.fgservice.DeviceUtils;
import app.fgservice.rom.OppoRomInfo;
import app.permission.PermissionHandler;
import app.permission.PermissionHelper;
import app.permission.item.PermissionGuideItem;

import java.util.HashSet;
import java.util.Set;

public class OppoPermissionHelper extends PermissionHandler
{
  public static final AppLogger LOG = new AppLogger("OppoPermissionUtil");
  /**
   * Stays false unless the constructor's version check succeeds; any parse failure also leaves it
   * false.
   */
  public boolean supportsGuide = false;

  public OppoPermissionHelper ()
  {
    // Compares the OPPO ROM version, part by part, with 3.0.0
    boolean newerRom = false;
    try
    {
      // Lowercasing and then removing every letter v turns a value like "V3.0.1" into "3.0.1"
      // before splitting on dots; a non-numeric part makes Integer.valueOf throw, which lands in
      // the catch below.
      String[] versionParts = DeviceUtils.getSystemProperty("ro.build.version.opporom").toLowerCase().replace("v", "").split("\\.");
      int length = versionParts.length;
      int index = 0;
      // Outcomes by example: "5.1" is newer because the first part exceeds 3, and "2.9" is not.
      // "3.2" is newer. "3.0.0" is not, because the third part is not above 0, while "3.0.1" is
      // newer. "3" and "3.0" count as newer, since there is no third part to compare.
      while (true)
      {
        if (index < length)
        {
          Integer part = Integer.valueOf(versionParts[index]);
          // Index 1 is reached only when the first part equals 3; every index from 2 on is skipped
          // here, and the third part is judged after the loop, so later parts are parsed but never
          // compared.
          if (index != 0)
          {
            if (index != 1 || part.intValue() == 0)
            {
              index++;
              continue;
            }
            if (part.compareTo(Integer.valueOf(0)) <= 0)
            {
              break;
            }
          }
          else
          {
            // First part: exactly 3 moves on to the minor part, below 3 ends with false, and above
            // 3 falls through to true.
            if (part.intValue() == 3)
            {
              index++;
              continue;
            }
            if (part.compareTo(Integer.valueOf(3)) <= 0)
            {
              break;
            }
          }
        }
        else if (length > 2 && Integer.valueOf(versionParts[2]).compareTo(Integer.valueOf(0)) <= 0)
        {
          break;
        }
        // Reached when a part decides in favour, or when the parts run out without a third part of
        // 0 or less.
        newerRom = true;
        break;
      }
    }
    catch (Exception e)
    {
      // Any exception, including a NumberFormatException from a non-numeric part, is logged here
      // and leaves newerRom false.
      OppoRomInfo.LOG.error(null, e);
    }
    this.supportsGuide = newerRom;
  }

  @Override
  public Set<Integer> getPermissionTypes ()
  {
    // Type 8 is added from Android 5.1 and type 15 from Android 11; 1, 2, 4, 7, 5 and 9 are always
    // present.
    Set<Integer> permissionTypeSet = new HashSet<>();

    permissionTypeSet.add(1);
    permissionTypeSet.add(2);
    permissionTypeSet.add(4);
    permissionTypeSet.add(7);

    if (PermissionHelper.isAndroid51OrLater())
    {
      permissionTypeSet.add(8);
    }

    permissionTypeSet.add(5);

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
    // Types 2, 4 and 7 return -1 without any query; type 1 is queried through canDrawOverlays, and
    // an unlisted type returns 1.
    if (permissionType == 1)
    {
      return PermissionHelper.canDrawOverlays(context);
    }
    else if (permissionType == 2)
    {
      return -1;
    }
    else if (permissionType == 4)
    {
      return -1;
    }
    else if (permissionType == 5)
    {
      return PermissionHelper.isNotificationListenerEnabled(context);
    }
    else if (permissionType == 7)
    {
      return -1;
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

    // Type 4 passes 1 to runWithCallbacks while the other three pass 0; types 5, 8, 9 and 15 use
    // the base request path.
    if (permissionType == 1)
    {
      runWithCallbacks(permissionGuideItem, 0, new OppoOverlayPermissionLauncher(this, activity));
    }

    else if (permissionType == 2)
    {
      runWithCallbacks(permissionGuideItem, 0, new OppoAutoStartLauncher(this, activity));
    }

    else if (permissionType == 4)
    {
      runWithCallbacks(permissionGuideItem, 1, new OppoBackgroundLauncher(this, activity));
    }

    else if (permissionType == 7)
    {
      runWithCallbacks(permissionGuideItem, 0, new OppoNotificationLauncher(this, activity));
    }

    else
    {
      super.requestPermission(activity, permissionGuideItem);
    }
  }

  /**
   * Returns true whenever no exception escapes, even when the post-O branch finds no launch intent
   * and starts nothing. Returns false only when the outer try catches, for example an
   * ActivityNotFoundException from the pre-O explicit component.
   */
  public final boolean openSafeCenter (Activity activity)
  {
    try
    {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
      {
        Intent intent = new Intent();
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.FakeActivity");
        activity.startActivity(intent);
      }
      else
      {
        try
        {
          // From API 26 the phone-manager app is opened through its package launch intent; a null
          // result means nothing is started, yet the method still reports true.
          Intent launchIntent = activity.getPackageManager()
              .getLaunchIntentForPackage("com.colors.phonemanager");
          if (launchIntent != null)
          {
            launchIntent.setPackage("com.colors.phonemanager");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
          }
        }
        catch (ActivityNotFoundException e)
        {
          // A missing activity here is logged and swallowed, so the method still returns true.
          DeviceUtils.LOG.error(null, e);
        }
      }

      return true;
    }
    catch (Exception e)
    {
      LOG.error("OppoPermissionUtil open safe center failed", e);
    }

    return false;
  }
}
