package com.dalrivio.deluxe.multitrack.utils.cache;

import android.app.Application;



public class CacheManager {

    private static volatile CacheManager sInstance;

    public static CacheManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }



    public void delete(Application application) {
        // MTA-FILL
    }
}
