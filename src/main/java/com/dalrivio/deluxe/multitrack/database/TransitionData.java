package com.dalrivio.deluxe.multitrack.database;

import com.dalrivio.deluxe.multitrack.model.TransitionInfo;



public class TransitionData {

    private static volatile TransitionData sInstance;

    public static TransitionData getInstance() {
        if (sInstance == null) {
            synchronized (TransitionData.class) {
                if (sInstance == null) {
                    sInstance = new TransitionData();
                }
            }
        }
        return sInstance;
    }



    public void replace(TransitionInfo transitionInfo) {
        // MTA-FILL
    }



    public void close() {
        // MTA-FILL
    }
}
