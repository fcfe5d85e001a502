package app.support.config;

/**
 * The remote config under the name this package's callers use.
 */
public class ConfigManager extends common.config.ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Another name for getItem: looks the config key up by its name.
     */
    public common.config.ConfigKey getKey(String name) {
        return getItem(name);
    }
}
