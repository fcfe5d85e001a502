package com.dalrivio.deluxe.multitrack.utils.cache;

import android.graphics.Bitmap;



public class ThumbNailCache {

    private static volatile ThumbNailCache sInstance;

    public static ThumbNailCache getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailCache.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailCache();
                }
            }
        }
        return sInstance;
    }



    public void addCache(String text, Bitmap bitmap) {
        // MTA-FILL
    }

    public void flush() {
        // MTA-FILL
    }

    public void getCache(String text) {
        // MTA-FILL
    }

    public void init(String text) {
        // MTA-FILL
    }

    public void recycler() {
        // MTA-FILL
    }



    public void getMemoryCache(String text) {
        // MTA-FILL
    }

    public void recycle() {
        // MTA-FILL
    }
}
