package com.dalrivio.deluxe.multitrack.model;



public class CoverInfo {

    private String mName;
    private String mPath;

    public CoverInfo(String text, String text2) {
        // MTA-FILL
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }


    private int mId;

    public void setId(int id) {
        mId = id;
    }
}
