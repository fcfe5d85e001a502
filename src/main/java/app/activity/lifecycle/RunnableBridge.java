/*
 * Holds the Runnable in a final field, fixed at construction, for use through the ResultHandler
 * type.
 */
package app.activity.lifecycle;

import com.welvelix.common.activity.ThinkActivity;

// 把Runnable包装为ThinkActivity.ResultHandler
public final class RunnableBridge implements ThinkActivity.ResultHandler {
    public final Runnable runnable;
    public RunnableBridge(Runnable runnable) {
        this.runnable = runnable;
    }
}
