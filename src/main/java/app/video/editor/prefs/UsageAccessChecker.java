/*
 * Checks the status of a guide item from the permission manager, fetched once with id 8 into
 * PermissionHolder and kept there for later calls.
 */
package app.video.editor.prefs;

import android.content.Context;

import app.analytics.AdAnalytics;
import app.permission.PermissionManager;
import app.prefs.NotificationPermission;

/**
 * Tells whether the app has been given usage access.
 */
public class UsageAccessChecker implements NotificationPermission.PermissionCheck {
    @Override
    public boolean check() {
        Context context = AdAnalytics.application;
        if (PermissionHolder.usageAccessRequest == null) {
            PermissionHolder.usageAccessRequest = PermissionManager.getPermissionUtil().getGuideItem(8);
        }
        // True only when getStatus for the application context returns 1.
        return PermissionHolder.usageAccessRequest.getStatus(context) == 1;
    }
}
