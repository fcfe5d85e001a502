package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work for the editor: a task's onBackground runs on a worker thread, then its onEnd
 * on the main thread (a plain Runnable just runs on the worker). execute shares a small pool;
 * executeEx runs tasks one at a time, in order.
 */
public class ThreadPoolUtils {
    /**
     * Up to four tasks run at once through execute. The order in which they start or finish is not
     * fixed.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    /**
     * This executor has a single thread, so executeEx tasks run in submission order and each
     * starts only after the previous one has finished.
     */
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract static class ThreadPoolRunnable implements Runnable {
        public void onBackground() {
        }

        public void onEnd() {
        }

        /** Run on any executor: the background part here, then onEnd on the main thread. */
        @Override
        public void run() {
            try {
                onBackground();
            } finally {
                // Because this is in a finally block, onEnd is posted even when onBackground
                // throws. The exception still reaches the worker thread.
                MAIN.post(this::onEnd);
            }
        }
    }

    public static void execute(ThreadPoolRunnable task) {
        run(POOL, task);
    }

    public static void executeEx(ThreadPoolRunnable task) {
        run(SERIAL, task);
    }

    public static void execute(Runnable runnable) {
        // A null task is ignored rather than rejected.
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }

    public static void executeEx(Runnable runnable) {
        if (runnable != null) {
            SERIAL.execute(runnable);
        }
    }

    private static void run(ExecutorService executor, final ThreadPoolRunnable task) {
        if (task == null) {
            return;
        }
        executor.execute(task);
    }
}
