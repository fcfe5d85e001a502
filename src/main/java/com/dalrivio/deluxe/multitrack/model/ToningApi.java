package com.dalrivio.deluxe.multitrack.model;



/**
 * Holds the name and icon ids of a toning control, fixed once built.
 */
public class ToningApi {

    private int mIconId;
    private int mNameId;

    /**
     * A toning control: its name and icon.
     */
    public ToningApi(int nameId, int iconId) {
        mNameId = nameId;
        mIconId = iconId;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getNameId() {
        return mNameId;
    }
}
