/*
 * Sends the first-UI-open event through the given tracker, then records a flag in private
 * preferences so that later runs return at once.
 */
package app.support.common.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sends the first-UI-open event once per install.
 */
public class FirstUiOpenRunnable implements Runnable {
    public final EventTracker tracker;

    public FirstUiOpenRunnable(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Reads the static EventTracker.context, which must be set before run is called.
        SharedPreferences prefs = EventTracker.context.getSharedPreferences("th_easytracker", Context.MODE_PRIVATE);
        if (prefs.getBoolean("has_send_first_ui_open_event", false)) {
            return;
        }
        tracker.sendEvent("first_ui_open", null);
        // The flag is written only after sendEvent, so if sendEvent throws, the event is tried
        // again on the next run; apply saves it asynchronously.
        prefs.edit().putBoolean("has_send_first_ui_open_event", true).apply();
    }
}
