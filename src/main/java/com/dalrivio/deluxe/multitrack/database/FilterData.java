package com.dalrivio.deluxe.multitrack.database;

import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;



public class FilterData {

    private static volatile FilterData sInstance;

    public static FilterData getInstance() {
        if (sInstance == null) {
            synchronized (FilterData.class) {
                if (sInstance == null) {
                    sInstance = new FilterData();
                }
            }
        }
        return sInstance;
    }



    public void queryOneIsVip(String text) {
        // MTA-FILL
    }

    public void replace(WebFilterInfo webFilterInfo) {
        // MTA-FILL
    }



    public void close() {
        // MTA-FILL
    }

    public void quweryOne(String text) {
        // MTA-FILL
    }
}
