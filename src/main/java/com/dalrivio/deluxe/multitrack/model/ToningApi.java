package com.dalrivio.deluxe.multitrack.model;



public class ToningApi {

    private int mIconId;
    private int mNameId;

    public ToningApi(int value, int value2) {
        // MTA-FILL
    }

    public int getIconId() {
        return mIconId;
    }

    public int getNameId() {
        return mNameId;
    }
}
