package com.dalrivio.deluxe.multitrack.model.equalizer;



public class EqualizerResponse {

    private String mName;
    private boolean mCustomize;

    /**
     * The user's own equalizer entry of the list, named as given.
     */
    public EqualizerResponse(String name) {
        mName = name;
        mCustomize = true;
    }

    public String getName() {
        return mName;
    }

    public boolean isCustomize() {
        return mCustomize;
    }
}
