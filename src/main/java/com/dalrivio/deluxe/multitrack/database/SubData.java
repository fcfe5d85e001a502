package com.dalrivio.deluxe.multitrack.database;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;



public class SubData {

    private static volatile SubData sInstance;

    public static SubData getInstance() {
        if (sInstance == null) {
            synchronized (SubData.class) {
                if (sInstance == null) {
                    sInstance = new SubData();
                }
            }
        }
        return sInstance;
    }



    public void replace(StyleInfo styleInfo) {
        // MTA-FILL
    }



    public void checkDelete(StyleInfo styleInfo, StyleInfo styleInfo2) {
        // MTA-FILL
    }

    public void close() {
        // MTA-FILL
    }

    public void getAll(boolean enable) {
        // MTA-FILL
    }
}
