package com.dalrivio.deluxe.multitrack.model.flower;



public class FlowerManager {

    private static volatile FlowerManager sInstance;

    public static FlowerManager getInstance() {
        if (sInstance == null) {
            synchronized (FlowerManager.class) {
                if (sInstance == null) {
                    sInstance = new FlowerManager();
                }
            }
        }
        return sInstance;
    }


    private Object mDefault;

    public Object getDefault() {
        return mDefault;
    }
}
