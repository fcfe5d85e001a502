package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Frees Glide's picture caches once an edit is confirmed.
 */
public class GlideCacheUtil {

    private static volatile GlideCacheUtil sInstance;

    public static GlideCacheUtil getInstance() {
        if (sInstance == null) {
            synchronized (GlideCacheUtil.class) {
                if (sInstance == null) {
                    sInstance = new GlideCacheUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears the memory cache (on the main thread) and the disk cache (on a worker, as Glide
     * requires).
     */
    public void clearImageAllCache(Context context) {
        // The application context keeps the worker thread from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        // Glide clears memory only on the main thread. From any other thread, the memory cache is
        // left as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }
        // Clearing the disk cache must not run on the main thread. Each call starts its own
        // thread.
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }
}
