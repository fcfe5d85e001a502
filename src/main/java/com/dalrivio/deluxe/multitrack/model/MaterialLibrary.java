package com.dalrivio.deluxe.multitrack.model;



/**
 * A material source, known only by its URL.
 */
public class MaterialLibrary {

    private String mUrl;

    public MaterialLibrary(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
