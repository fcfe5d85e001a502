/*
 * Process-wide holder of a list of push id strings, created lazily through double-checked locking.
 */
package app.billing2;

import app.support.ThLog;

import java.util.ArrayList;
import java.util.List;

public class PushRecordStore {
    public static volatile PushRecordStore sInstance;
    /**
     * A plain ArrayList with no locking of its own; it starts empty.
     */
    public List<String> mPushIds = new ArrayList<>();

    static {
        boolean unused = ThLog.crashOnMissingTag;
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the lock
     * makes concurrent first calls create just one.
     */
    public static PushRecordStore getInstance() {
        if (null == sInstance) {
            synchronized (PushRecordStore.class) {
                if (null == sInstance) {
                    sInstance = new PushRecordStore();
                }
            }
        }
        return sInstance;
    }
}
