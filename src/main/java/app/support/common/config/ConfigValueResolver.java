package app.support.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's built-in defaults, used where the remote config gives no value.
 */
public class ConfigValueResolver {
    public final Map<String, String> defaults = new HashMap<>();

    /**
     * The default for a key; none while the config source is not available.
     */
    public static String resolveDefault(common.config.ConfigKey key, Map<String, String> defaults, boolean remoteOnly, boolean available) {
        if (remoteOnly || !available) {
            return null;
        }
        return defaults.get(key.name);
    }
}
