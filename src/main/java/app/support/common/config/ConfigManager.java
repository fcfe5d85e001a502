package app.support.common.config;

/**
 * The remote config under the name this package's callers use.
 */
public class ConfigManager extends common.config.ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public final ConfigValueResolver defaultValueResolver = new ConfigValueResolver();
    public final ConfigStringCodec valueCodec = new ConfigStringCodec();
    public boolean isReady;

    public static ConfigManager getInstance() {
        INSTANCE.isReady = ready;
        return INSTANCE;
    }

    public ConfigKey getConfigKey(String name) {
        return new ConfigKey(name);
    }

    public String getStringValue(common.config.ConfigKey key) {
        return getString(key);
    }
}
