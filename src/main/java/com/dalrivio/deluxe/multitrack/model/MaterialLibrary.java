package com.dalrivio.deluxe.multitrack.model;



public class MaterialLibrary {

    private String mUrl;

    public MaterialLibrary(String text) {
        // MTA-FILL
    }

    public String getUrl() {
        return mUrl;
    }
}
