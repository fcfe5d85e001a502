package app.support.common.config;

/**
 * Reads whole-number config values.
 */
public class ConfigNumberParser {
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            ConfigLogs.gDebug.error(null, e);
            return 0;
        }
    }
}
