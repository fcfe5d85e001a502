package app.support.common.config;

import app.platform.remote.config.RemoteConfigState;

/**
 * Remote config helpers.
 */
public class ConfigUtils {
    public static boolean isAvailable(RemoteConfigState state) {
        return state != null;
    }
}
