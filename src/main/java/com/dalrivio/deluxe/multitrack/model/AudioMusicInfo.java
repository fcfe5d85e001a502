package com.dalrivio.deluxe.multitrack.model;



public class AudioMusicInfo {

    private int mEnd;
    private String mName;
    private String mPath;
    private int mStart;

    public int getEnd() {
        return mEnd;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }



    public AudioMusicInfo(String text, String text2, int value, int value2, int value3) {
        // MTA-FILL
    }
}
