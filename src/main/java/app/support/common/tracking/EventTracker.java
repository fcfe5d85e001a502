package app.support.common.tracking;

import android.content.Context;

import app.support.ThLog;
import app.support.common.tracking.handler.TrackerHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the app's analytics events to the registered tracker handlers. The state is shared by the
 * app's trackers, whichever name a caller reaches it by.
 */
public class EventTracker {
    private static final ThLog LOG = ThLog.forClass(EventTracker.class);
    private static final EventTracker INSTANCE = new EventTracker();

    /**
     * These lists are static, so every tracker instance and subclass shares them. Copy-on-write
     * lets handlers change while an event is being sent.
     */
    public static final List<TrackerHandler> handlers = new CopyOnWriteArrayList<>();
    public static final List<TrackerHandler> stoppedHandlers = new CopyOnWriteArrayList<>();
    public static Context context;
    /**
     * Volatile, so a change made on one thread is seen by the next sendEvent on any thread.
     */
    private static volatile boolean sDisabled;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return sDisabled;
    }

    public void setDisabled(boolean disabled) {
        sDisabled = disabled;
    }

    public void sendEvent(String eventName, Map<String, ?> params) {
        // While disabled, events are dropped, not queued.
        if (sDisabled) {
            return;
        }
        // params may be null and is then logged as "null".
        LOG.debug("sendEvent: " + eventName + ", params: " + params);
        for (TrackerHandler handler : handlers) {
            // Every handler gets the same map. A handler that throws stops delivery to the
            // handlers after it.
            handler.sendEvent(eventName, params);
        }
    }

    public void logEvent(String eventName, Map<String, ?> params) {
        // logEvent, trackEvent, track, onEvent and recordEvent all just forward to sendEvent.
        sendEvent(eventName, params);
    }

    public void trackEvent(String eventName, Map<String, ?> params) {
        sendEvent(eventName, params);
    }

    public void track(String eventName, Map<String, ?> params) {
        sendEvent(eventName, params);
    }

    public void onEvent(String eventName, Map<String, ?> params) {
        sendEvent(eventName, params);
    }

    public void recordEvent(String eventName, Map<String, ?> params) {
        sendEvent(eventName, params);
    }

    /**
     * One-value event parameters, sent under the key "value".
     */
    public static class EventParams {
        public static Map<String, String> of(String value) {
            // A new mutable map on each call, so callers may add more keys.
            Map<String, String> params = new HashMap<>();
            params.put("value", value);
            return params;
        }
    }

    public static class Params extends EventParams {
    }
}
