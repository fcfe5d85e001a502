package com.dalrivio.publik.model;

import android.graphics.Bitmap;

/**
 * One timeline thumbnail in the memory cache: its bitmap, or the mark that it is being made.
 */
public class ThumbInfo {
    private Bitmap bmp;
    /**
     * Public and also reachable through the accessors. It stays true while the bitmap for this
     * slot is still being made.
     */
    public boolean isloading = false;

    public ThumbInfo(Bitmap bmp) {
        this.bmp = bmp;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public boolean isIsloading() {
        return isloading;
    }

    public void setIsloading(boolean isloading) {
        this.isloading = isloading;
    }
}
