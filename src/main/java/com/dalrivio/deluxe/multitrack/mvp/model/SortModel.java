package com.dalrivio.deluxe.multitrack.mvp.model;



public class SortModel {

    private Object mApiSort;

    public Object getApiSort() {
        return mApiSort;
    }

    public void recycle() {
        // MTA-FILL
    }



    public void getEffectsData(int value, String text) {
        // MTA-FILL
    }

    public void getNewAnim(int value, int value2) {
        // MTA-FILL
    }

    public void preLoad(int value, String text) {
        // MTA-FILL
    }
}
