package com.dalrivio.deluxe.multitrack.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for reading the device gallery, so scans run one after another.
 */
public class AlbumThreadPoolUtils {

    private static volatile AlbumThreadPoolUtils sInstance;
    private ExecutorService mExecutor;

    public static AlbumThreadPoolUtils getInstance() {
        // Double-checked locking. The volatile field makes sure other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (AlbumThreadPoolUtils.class) {
                if (sInstance == null) {
                    sInstance = new AlbumThreadPoolUtils();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init() {
        // The executor is made again after recycler or a shutdown, so execute keeps working.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void execute(Runnable runnable) {
        init();
        mExecutor.execute(runnable);
    }

    /**
     * Stops the scans that have not started yet.
     */
    public synchronized void recycler() {
        if (mExecutor != null) {
            // shutdownNow also interrupts the scan that is running. That scan only stops if it
            // checks for interruption.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
