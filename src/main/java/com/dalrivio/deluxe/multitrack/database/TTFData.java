package com.dalrivio.deluxe.multitrack.database;

import com.dalrivio.deluxe.multitrack.model.TtfInfo;
import java.util.ArrayList;



public class TTFData {

    private static volatile TTFData sInstance;

    public static TTFData getInstance() {
        if (sInstance == null) {
            synchronized (TTFData.class) {
                if (sInstance == null) {
                    sInstance = new TTFData();
                }
            }
        }
        return sInstance;
    }



    public void getAll(boolean enable) {
        // MTA-FILL
    }

    public void quweryOne(Object object) {
        // MTA-FILL
    }

    public void replace(TtfInfo ttfInfo) {
        // MTA-FILL
    }

    public void replaceAll(ArrayList<TtfInfo> arrayList) {
        // MTA-FILL
    }



    public void close() {
        // MTA-FILL
    }
}
