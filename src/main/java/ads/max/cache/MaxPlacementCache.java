package ads.max.cache;

import android.text.TextUtils;

import app.support.ThLog;

import java.util.HashMap;
import java.util.Map;

public class MaxPlacementCache {
    public static final ThLog LOG = new ThLog("MaxAdImpressHelper");

    public static final Map<String, String> placements = new HashMap<>();

    /**
     * Remembers the scene last used with a Max ad unit. Empty ids or scenes are ignored.
     */
    public static void putPlacement(String builtAdUnitId, String scene) {
        // Both the ad unit id and the scene must be non-empty, so the map never holds an empty key
        // or empty value. A repeated id replaces the earlier scene.
        if (TextUtils.isEmpty(builtAdUnitId) || TextUtils.isEmpty(scene)) {
            return;
        }
        placements.put(builtAdUnitId, scene);
    }

}
