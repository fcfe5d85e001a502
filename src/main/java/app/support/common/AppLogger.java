package app.support.common;

import app.support.ThLog;

/**
 * The app's logger under the name this package's callers use.
 */
public class AppLogger extends ThLog {
    /**
     * Only passes the tag on. All logging behaviour comes from ThLog.
     */
    public AppLogger(String tag) {
        super(tag);
    }
}
