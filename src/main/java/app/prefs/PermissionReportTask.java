/*
 * Runs a permission check once and reports the result as analytics events. Every run tracks
 * PermissionGrant, with the report name mapped to "true" or "false". A failed check also tracks
 * PermissionGrantFailDevice with the device maker and SDK level.
 */
package app.prefs;

import android.os.Build;

import app.support.analytics.EventTracker;

import java.util.HashMap;

public class PermissionReportTask implements Runnable {
    public final NotificationPermission.PermissionCheck checker;
    public final String reportName;

    public PermissionReportTask(NotificationPermission.PermissionCheck checker, String reportName) {
        this.checker = checker;
        this.reportName = reportName;
    }

    @Override
    public void run() {
        // The check runs on whatever thread runs this task; NotificationPermission posts it to the
        // main handler.
        final boolean granted = checker.check();
        String event = this.reportName;

        {
            EventTracker tracker = EventTracker.getInstance();
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put(event, String.valueOf(granted));
            tracker.track("PermissionGrant", eventParams);
        }
        if (!granted) {
            EventTracker tracker = EventTracker.getInstance();
            HashMap<String, Object> eventParams = new HashMap<>();
            // The value is the manufacturer and API level joined by an underscore; for example,
            // maker "acme" on SDK 30 gives "acme_30".
            eventParams.put(event, Build.MANUFACTURER + "_" + Build.VERSION.SDK_INT);
            tracker.track("PermissionGrantFailDevice", eventParams);

        }
    }
}
