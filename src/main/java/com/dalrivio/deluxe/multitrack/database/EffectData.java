package com.dalrivio.deluxe.multitrack.database;

import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;



public class EffectData {

    private static volatile EffectData sInstance;

    public static EffectData getInstance() {
        if (sInstance == null) {
            synchronized (EffectData.class) {
                if (sInstance == null) {
                    sInstance = new EffectData();
                }
            }
        }
        return sInstance;
    }



    public void queryAll() {
        // MTA-FILL
    }

    public void queryOne(String text) {
        // MTA-FILL
    }

    public void queryOneIsVip(String text) {
        // MTA-FILL
    }

    public void replace(EffectFilterInfo effectFilterInfo) {
        // MTA-FILL
    }

    public void updateDataId(String text, String text2) {
        // MTA-FILL
    }
}
