package com.dalrivio.deluxe.multitrack.mvp.model;



public class MOFragmentModel {

    private Object mData;

    public MOFragmentModel(int value, int value2) {
        // MTA-FILL
    }

    public Object getData() {
        return mData;
    }
}
