package app.support.common.config;

import app.support.ThLog;

/**
 * The remote config's logger.
 */
public class ConfigLogs {
    public static final ThLog gDebug = ThLog.forClass(ConfigLogs.class);
}
