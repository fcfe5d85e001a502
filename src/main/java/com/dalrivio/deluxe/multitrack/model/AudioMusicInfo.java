package com.dalrivio.deluxe.multitrack.model;



public class AudioMusicInfo {

    private int mDuration;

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



    /**
     * Music taken for the timeline: its file, name, the part used (ms) and its length (ms).
     */
    public AudioMusicInfo(String path, String name, int start, int end, int duration) {
        mPath = path;
        mName = name;
        mStart = start;
        mEnd = end;
        mDuration = duration;
    }
}
