package com.dalrivio.deluxe.multitrack.model;



/**
 * A permission shown to the user, with its icon, note and name.
 */
public class PermissionInfo {

    private String mIcon;
    private String mMemo;
    private String mName;

    public String getIcon() {
        return mIcon;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getName() {
        return mName;
    }
}
