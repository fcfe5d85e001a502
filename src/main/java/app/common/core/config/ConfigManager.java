package app.common.core.config;

import org.json.JSONObject;

/**
 * The remote config under the name this package's callers use.
 */
public class ConfigManager extends common.config.ConfigManager {
    /**
     * One instance for the process, made when the class loads.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigValue getConfigValue(common.config.ConfigKey key, ConfigValue defaultValue) {
        JSONObject json = getJson(key);
        // Gives defaultValue, which may be null, when the key holds no JSON object.
        return json == null ? defaultValue : new ConfigValue(json);
    }
}
