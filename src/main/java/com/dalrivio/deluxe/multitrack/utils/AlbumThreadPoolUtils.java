package com.dalrivio.deluxe.multitrack.utils;



public class AlbumThreadPoolUtils {

    private static volatile AlbumThreadPoolUtils sInstance;

    public static AlbumThreadPoolUtils getInstance() {
        if (sInstance == null) {
            synchronized (AlbumThreadPoolUtils.class) {
                if (sInstance == null) {
                    sInstance = new AlbumThreadPoolUtils();
                }
            }
        }
        return sInstance;
    }



    public void execute(Object object) {
        // MTA-FILL
    }

    public void init() {
        // MTA-FILL
    }

    public void recycler() {
        // MTA-FILL
    }
}
