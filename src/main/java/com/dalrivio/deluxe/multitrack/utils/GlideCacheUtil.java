package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;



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



    public void clearImageAllCache(Context context) {
        // MTA-FILL
    }
}
