package lib.common.core;

import app.support.ThLog;

/**
 * The app's logger under the name this package's callers use.
 */
public class Logger extends ThLog {
    /**
     * Adds nothing: every call goes to ThLog with the given tag.
     */
    public Logger(String tag) {
        super(tag);
    }
}
