package com.dalrivio.deluxe.multitrack.database;

import java.util.ArrayList;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;



public class StickerData {

    private static volatile StickerData sInstance;

    public static StickerData getInstance() {
        if (sInstance == null) {
            synchronized (StickerData.class) {
                if (sInstance == null) {
                    sInstance = new StickerData();
                }
            }
        }
        return sInstance;
    }



    public void queryOneIsVip(Object object) {
        // MTA-FILL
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

    public void replaceAll(ArrayList<StyleInfo> arrayList) {
        // MTA-FILL
    }
}
