package com.dalrivio.deluxe.multitrack.utils.net;

import com.dalrivio.deluxe.multitrack.model.StyleInfo;



public class SubUtils {

    public static final int DEFAULT_ID = 0;
    private static volatile SubUtils sInstance;

    public static SubUtils getInstance() {
        if (sInstance == null) {
            synchronized (SubUtils.class) {
                if (sInstance == null) {
                    sInstance = new SubUtils();
                }
            }
        }
        return sInstance;
    }


    private Object mDefault;

    public Object getDefault() {
        return mDefault;
    }

    public void getStyleInfo(int value) {
        // MTA-FILL
    }

    public void putStyleInfo(StyleInfo styleInfo) {
        // MTA-FILL
    }


    private String mAssetSmapleLocalPath;
    private Object mStyleInfos;

    public String getAssetSmapleLocalPath() {
        return mAssetSmapleLocalPath;
    }

    public Object getStyleInfos() {
        return mStyleInfos;
    }

    public void recycle() {
        // MTA-FILL
    }

    public void replaceOAdd(StyleInfo styleInfo) {
        // MTA-FILL
    }
}
