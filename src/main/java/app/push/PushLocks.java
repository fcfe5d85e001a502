/*
 * Holds a shared lock object, a cached string and a pending count.
 */
package app.push;

import androidx.annotation.NonNull;

public class PushLocks {
    @NonNull
    public static final Object LOCK = new Object();
    public static String cachedValue;
    public static int pendingCount;
}
