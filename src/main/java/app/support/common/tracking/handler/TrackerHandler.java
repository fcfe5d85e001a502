package app.support.common.tracking.handler;

import android.app.Activity;

import java.util.Map;

/**
 * One analytics back end: gets the events and the activity lifecycle.
 */
public abstract class TrackerHandler {
    /**
     * The only method a handler must implement. params may be null, and the lifecycle hooks do
     * nothing by default.
     */
    public abstract void sendEvent(String eventName, Map<String, ?> params);

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Told the application and its mode when a handler starts.
     */
    public interface Listener {
    }

    /**
     * Told when a handler has sent an event.
     */
    public interface Callback {
    }
}
