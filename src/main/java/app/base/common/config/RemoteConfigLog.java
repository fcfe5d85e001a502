package app.base.common.config;

import app.support.ThLog;

/**
 * The remote config's logger.
 */
public class RemoteConfigLog {
    /**
     * Shared by the config classes of this package.
     */
    public static final ThLog logger = ThLog.forClass(RemoteConfigLog.class);
}
