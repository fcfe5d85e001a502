package common.ads.preload;

import ad.core.AdMessageListener;

/**
 * Records each preload event in the tracker.
 */
public class AdPreloadTrackerListener implements AdMessageListener {
    public final AdPreloadTracker tracker;

    public AdPreloadTrackerListener(AdPreloadTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The argument is the presenter name passed on by AdPreloadController. The latest event
     * overwrites the earlier state for that name.
     */
    @Override
    public void onPreloadFailed(String message) {
        tracker.states.put(message, AdPreloadTracker.State.FAILED);
    }

    @Override
    public void onPreloaded(String message) {
        tracker.states.put(message, AdPreloadTracker.State.PRELOADED);
    }

    @Override
    public void onPreloading(String message) {
        tracker.states.put(message, AdPreloadTracker.State.PRELOADING);
    }
}
