package com.dalrivio.deluxe.multitrack.manager;

import android.content.Context;
import com.alvaza.models.MaskObject;



public class MaskManager {

    private static volatile MaskManager sInstance;

    public static MaskManager getInstance() {
        if (sInstance == null) {
            synchronized (MaskManager.class) {
                if (sInstance == null) {
                    sInstance = new MaskManager();
                }
            }
        }
        return sInstance;
    }


    private Object mMaskList;

    public void getIndex(String text) {
        // MTA-FILL
    }

    public Object getMaskList() {
        return mMaskList;
    }

    public void getName(int value) {
        // MTA-FILL
    }

    public void getRegistered(String text) {
        // MTA-FILL
    }

    public void init(Context context, String text, MaskObject maskObject) {
        // MTA-FILL
    }
}
