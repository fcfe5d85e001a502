/*
 * Runnable that opens the system notification-listener settings for the activity;
 * PermissionHandler runs it for type 5. Any exception is caught, sent as an analytics event and
 * logged, so it does not reach the caller.
 */
package app.permission;

import app.analytics.EventTracker;

public final class NotificationPermissionJumper implements java.lang.Runnable {
    public final android.app.Activity activity;
    @java.lang.Override()
    public final void run() {
        try {
            PermissionHelper.openNotificationSettings(this.activity);
        } catch (Exception e) {
            EventTracker.getInstance().sendEvent("jump_to_notification_permission_failed", null);
            PermissionHelper.logger.error("Jump to bind notification permission activity failed", e);
        }
    }
    public NotificationPermissionJumper(android.app.Activity activity) {
        super();
        this.activity = activity;
    }
}
