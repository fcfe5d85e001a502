/*
 * Runs tasks on one shared, lazily created cached thread pool, and builds a new pool if the
 * current one has been shut down.
 */
package app.util3;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundExecutor {

    public static volatile ExecutorService executor;

    public static Future<?> submit(@Nullable final Runnable runnable) {
        if (executor != null && executor.isShutdown()) {
            executor = null;
        }
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        // ExecutorService.submit throws NullPointerException for a null runnable.
        return executor.submit(runnable);
    }

}
