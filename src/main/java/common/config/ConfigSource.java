package common.config;

/**
 * Where the remote config values come from.
 */
public class ConfigSource {
    /**
     * Told when the source has new values.
     */
    public interface Callback {
    }
}
