/*
 * Keeps one lazily created executor with a single worker whose waiting tasks sit in a
 * PriorityBlockingQueue, so they run in compareTo order rather than arrival order. recycle
 * discards the executor and the next execute builds a new one.
 */
package com.dalrivio.publik.ui.edit.thumb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private final static String TAG = "ThreadPool";
    private ExecutorService mPoolExecutor;

    private int CORE_POOL_SIZE = 1;
    private int MAX_POOL_SIZE = CORE_POOL_SIZE;
    private int KEEP_ALIVE_TIME = 30;

    public ThreadPool() {
        init();
    }

    private void init() {
        if (null == mPoolExecutor) {
            // The first task after creation starts at once on the new worker; only later tasks
            // wait and get ordered. PriorityBlockingQueue requires Comparable elements, so queuing
            // any other Runnable throws ClassCastException.
            mPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, new PriorityBlockingQueue<>(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    public void execute(Runnable runnable) {
        init();
        mPoolExecutor.execute(runnable);
    }

    public void recycle() {
        if (null != mPoolExecutor) {
            // shutdownNow interrupts the running task and drops all queued ones.
            mPoolExecutor.shutdownNow();
            mPoolExecutor = null;
        }
    }
}
