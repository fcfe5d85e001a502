package app.report.analytics.event;

/**
 * The app's event tracker under the name this package's callers use.
 */
public class EventTracker extends app.support.common.tracking.EventTracker {
    /**
     * Its own instance, but the handlers and disabled flag are static and shared.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }
}
