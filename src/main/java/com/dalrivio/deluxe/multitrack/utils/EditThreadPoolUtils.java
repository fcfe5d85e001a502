/*
 * A single executor is created lazily and shared across the process, and submitted tasks wait in a
 * priority queue. execute() calls init(), which rebuilds the pool and queue if recycler() dropped
 * them. execute() still refuses all work while the closed flag is set. recycler() sets that flag,
 * empties the queue and calls shutdownNow on the pool. Only a direct init() call clears the flag
 * again.
 */
package com.dalrivio.deluxe.multitrack.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class EditThreadPoolUtils {

    private static final int MAX_POOL_SIZE = 3;               //最大线程数
    private static final int CORE_POOL_SIZE = 1;              //开启的核心线程数
    private static final int KEEP_ALIVE_TIME = 20;            //线程在没有任务时，存活的时间

    private static volatile EditThreadPoolUtils singleton;

    private ThreadPoolExecutor sThreadPool;
    /**
     * A PriorityBlockingQueue orders waiting tasks by their natural ordering. Any task that ends
     * up queued must therefore be Comparable, or the queue throws ClassCastException.
     */
    private BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();
    private boolean mClose;

    public static EditThreadPoolUtils getInstance() {
        // This is double-checked locking. Because the field is volatile, other threads see the
        // fully built instance.
        if (singleton == null) {
            synchronized (EditThreadPoolUtils.class) {
                if (singleton == null) {
                    singleton = new EditThreadPoolUtils();

                }
            }
        }
        return singleton;
    }

    /**
     * 初始化
     */
    private EditThreadPoolUtils() {
        init();
    }

    /**
     * 清空队列
     */
    public void clearQueue() {
        if (null != mBlockingQueue) {
            mBlockingQueue.clear();
        }
    }

    /**
     * 执行当前任务
     *
     * @param runnable 线程任务
     */
    public void execute(Runnable runnable) {
        if (mClose) {
            return;
        }

        init();

        sThreadPool.execute(runnable);
    }

    /**
     * 初始化
     */
    public void init() {
        mClose = false;

        if (null == mBlockingQueue) {
            mBlockingQueue = new PriorityBlockingQueue<>();
        }

        if (null == sThreadPool) {
            sThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    mBlockingQueue,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    /**
     * 回收
     */
    public void recycler() {
        mClose = true;
        if (null != mBlockingQueue) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }

        if (null != sThreadPool) {
            sThreadPool.shutdownNow();
            sThreadPool = null;
        }
    }

    /**
     * 线程任务数量
     */
    public int size() {
        // After recycler() the queue is null, so this returns 0 until init() creates a new queue.
        if (null != mBlockingQueue) {
            return mBlockingQueue.size();
        }

        return 0;
    }
}
