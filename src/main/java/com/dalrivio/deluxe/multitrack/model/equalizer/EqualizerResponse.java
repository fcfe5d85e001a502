package com.dalrivio.deluxe.multitrack.model.equalizer;



public class EqualizerResponse {

    private String mName;
    private boolean mCustomize;

    public EqualizerResponse(String text) {
        // MTA-FILL
    }

    public String getName() {
        return mName;
    }

    public boolean isCustomize() {
        return mCustomize;
    }
}
