/*
 * Provides a shared thread pool for AsyncTasks in place of the default executor. executeTask
 * starts the task on this pool with the given params and returns the same task, so callers can
 * keep or chain it.
 */
package app.support;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTaskExecutor {
    public static final Executor executor;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int corePoolSize;
    public static final int maximumPoolSize;
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Numbering starts at 1 and is atomic, so threads created at the same time still get
        // distinct names.
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ThinkAsyncTaskHighPriority #" + this.threadCount.getAndIncrement());
        }
    };
    /**
     * Bounded at 128 entries. ThreadPoolExecutor adds threads beyond the core size only when this
     * queue is full, and rejects tasks once it is full and the maximum is reached.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    public AsyncTaskExecutor() {
    }

    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeTask(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(executor, params);
        return task;
    }

    static {
        // Sized from the CPU count: with 4 cores, the pool keeps 5 core threads and can grow to 9.
        // Threads beyond the core idle out after one second.
        corePoolSize = cpuCount + 1;
        maximumPoolSize = cpuCount * 1 * 2 + 1;
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
    }
}
