/*
 * Shared thread-pool rejection policy that silently drops any task the executor rejects, instead
 * of throwing RejectedExecutionException as the default policy does.
 */
package app.listeners;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class NoopRejectedExecutionHandler implements RejectedExecutionHandler {
    public static final NoopRejectedExecutionHandler instance = new NoopRejectedExecutionHandler();

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    }
}
