package app.support.common.config;

/**
 * The remote config key under the name this package's callers use.
 */
public class ConfigKey extends common.config.ConfigKey {
    public ConfigKey(String name) {
        super(name);
    }
}
