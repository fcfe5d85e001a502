package com.dalrivio.deluxe.multitrack.model.equalizer;



public class EqualizerManager {

    private static volatile EqualizerManager sInstance;

    public static EqualizerManager getInstance() {
        if (sInstance == null) {
            synchronized (EqualizerManager.class) {
                if (sInstance == null) {
                    sInstance = new EqualizerManager();
                }
            }
        }
        return sInstance;
    }



    public void parsingConfig(EqualizerResponse equalizerResponse) {
        // MTA-FILL
    }
}
