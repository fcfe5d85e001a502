package common.ads.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each ad presenter's preload: preloading, preloaded or failed.
 */
public class AdPreloadTracker {
    public static volatile AdPreloadTracker instance;

    public enum State {
        PRELOADING, PRELOADED, FAILED
    }

    public final Map<String, State> states = new ConcurrentHashMap<>();

    /**
     * Null for a presenter that has never reported a preload.
     */
    public State getState(String adPresenterName) {
        return states.get(adPresenterName);
    }
}
