package com.dalrivio.deluxe.multitrack.utils;

import com.alvaza.models.Scene;
import java.util.List;



public class WeakDataHolder {

    private static volatile WeakDataHolder sInstance;

    public static WeakDataHolder getInstance() {
        if (sInstance == null) {
            synchronized (WeakDataHolder.class) {
                if (sInstance == null) {
                    sInstance = new WeakDataHolder();
                }
            }
        }
        return sInstance;
    }



    public void clear() {
        // MTA-FILL
    }

    public void getData(String text) {
        // MTA-FILL
    }



    public void saveData(String text, List<Scene> list) {
        // MTA-FILL
    }
}
