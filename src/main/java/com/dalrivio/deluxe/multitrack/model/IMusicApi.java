package com.dalrivio.deluxe.multitrack.model;

/**
 * One category of the cloud music list, shown by its menu title.
 */
public class IMusicApi {

    private final String mMenu;

    public IMusicApi(String menu) {
        mMenu = menu;
    }

    public String getMenu() {
        return mMenu;
    }
}
