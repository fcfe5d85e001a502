package lib.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered report modules, by name.
 */
public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    /**
     * A concurrent map lets modules be added and read from several threads without locking.
     */
    public final Map<String, Object> modules = new ConcurrentHashMap<>();

    public static TrackManager getInstance() {
        return INSTANCE;
    }
}
