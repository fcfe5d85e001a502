package com.dalrivio.deluxe.multitrack.manager;

import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import java.util.ArrayList;



public class EffectManager {

    private static volatile EffectManager sInstance;

    public static EffectManager getInstance() {
        if (sInstance == null) {
            synchronized (EffectManager.class) {
                if (sInstance == null) {
                    sInstance = new EffectManager();
                }
            }
        }
        return sInstance;
    }


    private ArrayList<EffectFilterInfo> mFilterList;

    public void add(String text, int value) {
        // MTA-FILL
    }

    public void getRegisterFilterInfo(int value) {
        // MTA-FILL
    }

    public void getRegistered(String text) {
        // MTA-FILL
    }

    public void init(EffectFilterInfo effectFilterInfo) {
        // MTA-FILL
    }

    public void setFilterList(ArrayList<EffectFilterInfo> filterList) {
        mFilterList = filterList;
    }



    public void addEffectFilter(EffectFilterInfo effectFilterInfo) {
        // MTA-FILL
    }
}
