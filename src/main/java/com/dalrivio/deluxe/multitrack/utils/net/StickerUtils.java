package com.dalrivio.deluxe.multitrack.utils.net;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;



public class StickerUtils {

    private static volatile StickerUtils sInstance;

    public static StickerUtils getInstance() {
        if (sInstance == null) {
            synchronized (StickerUtils.class) {
                if (sInstance == null) {
                    sInstance = new StickerUtils();
                }
            }
        }
        return sInstance;
    }



    public void getStyleInfo(int value, int value2) {
        // MTA-FILL
    }



    public void replaceOAdd(StyleInfo styleInfo) {
        // MTA-FILL
    }

    public void restoreDB() {
        // MTA-FILL
    }
}
