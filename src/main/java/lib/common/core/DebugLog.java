package lib.common.core;

import app.support.ThLog;

/**
 * The app's log under the name the kits' music pages use.
 */
public class DebugLog extends ThLog {

    /**
     * Adds nothing: every call goes to ThLog with the given tag.
     */
    public DebugLog(String tag) {
        super(tag);
    }
}
