package com.dalrivio.deluxe.multitrack.model;



public class PermissionInfo {

    private String mIcon;
    private Object mMemo;
    private String mName;

    public String getIcon() {
        return mIcon;
    }

    public Object getMemo() {
        return mMemo;
    }

    public String getName() {
        return mName;
    }
}
