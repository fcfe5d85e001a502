/*
 * Lazily created singleton holding a set of ThinkActivity instances; as a HashSet it keeps each
 * activity at most once, in no order, starting from capacity 4.
 */
package app.activity.lifecycle;

import com.welvelix.common.activity.ThinkActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * manage the active Activities
 */
public class ActivityRegistry {

    public static ActivityRegistry instance;

    public Set<ThinkActivity> activities = new HashSet<>(4);

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) instance = new ActivityRegistry();
            }
        }
        return instance;
    }
}
