package com.dalrivio.deluxe.multitrack.model;

/**
 * One category of the cloud music list, shown by its menu title.
 */
public class IMusicApi {

    private final String mMenu;
    private String mId;

    public IMusicApi(String menu) {
        mMenu = menu;
    }

    public IMusicApi(String id, String menu) {
        mId = id;
        mMenu = menu;
    }

    public String getId() {
        return mId;
    }

    public String getMenu() {
        return mMenu;
    }
}
