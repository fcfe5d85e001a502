package com.dalrivio.deluxe.multitrack.api;

import android.content.Context;



public class SdkEntryHandler {

    private static volatile SdkEntryHandler sInstance;

    public static SdkEntryHandler getInstance() {
        if (sInstance == null) {
            synchronized (SdkEntryHandler.class) {
                if (sInstance == null) {
                    sInstance = new SdkEntryHandler();
                }
            }
        }
        return sInstance;
    }



    public void onExportClick(Context context) {
        // MTA-FILL
    }

    public void onSelectVideo(Context context) {
        // MTA-FILL
    }
}
