package app.base.common.config;

import android.text.TextUtils;

/**
 * The remote config under the name this package's callers use.
 */
public class ConfigManager extends common.config.ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public final ValueParser valueParser = new ValueParser();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigKey getKey(String name) {
        // A new key object on each call; nothing is cached.
        return new ConfigKey(name);
    }

    /**
     * Reads time values given in milliseconds.
     */
    public static class ValueParser {
        public long parseTime(String value, long defaultValue) {
            // Null or empty text gives the default without logging.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            try {
                // Surrounding spaces are trimmed, so " 1500 " reads as 1500 ms.
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                // Text that isn't a whole number, or overflows a long, is logged and gives the
                // default.
                RemoteConfigLog.logger.error(null, e);
                return defaultValue;
            }
        }
    }
}
