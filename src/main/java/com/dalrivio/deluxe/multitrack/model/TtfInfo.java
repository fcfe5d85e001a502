package com.dalrivio.deluxe.multitrack.model;



public class TtfInfo {

    public float code;
    public Object icon;
    public Object id;
    public Object local_path;
    public Object url;
    private boolean mDownloaded;

    public boolean isdownloaded() {
        return mDownloaded;
    }
}
