/*
 * Checks a second permission guide item, loaded lazily into a static field shared with
 * NotificationPermission. Below API 22 it reports not granted. Otherwise status 1 counts as
 * granted, and -1 defers to the item's fallback check.
 */
package app.prefs;

import android.app.Application;
import android.os.Build;

import app.core.AdAnalytics;
import app.permission.PermissionManager;
import app.permission.item.PermissionGuideItem;

public class NotificationChecker implements NotificationPermission.PermissionCheck {
    @Override
    public boolean check() {
        boolean hasSystemSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
        if (!hasSystemSupport) {
            return false;
        }
        // Uses the application context, so the check does not depend on any activity.
        Application context = AdAnalytics.application;
        if (NotificationPermission.secondaryChecker == null) {
            NotificationPermission.secondaryChecker = PermissionManager.getPermissionUtil().getGuideItem(8);
        }
        PermissionGuideItem item = NotificationPermission.secondaryChecker;
        int status = item.getStatus(context);
        boolean isGranted = (status == 1);
        if (isGranted) {
            return true;
        }
        return (status == -1 && item.isGrantedFallback(context));
    }
}
