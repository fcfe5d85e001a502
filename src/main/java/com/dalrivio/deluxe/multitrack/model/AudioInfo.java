package com.dalrivio.deluxe.multitrack.model;



public class AudioInfo {


    private int mEndRecordTime;
    private int mEndTrimTime;
    private int mStartRecordTime;
    private int mStartTrimTime;

    /**
     * A dubbing recording with this id, kept in the file at path.
     */
    public AudioInfo(int id, String path) {
        mId = id;
        mPath = path;
    }

    public void setEndRecordTime(int endRecordTime) {
        mEndRecordTime = endRecordTime;
    }

    public void setEndTrimTime(int endTrimTime) {
        mEndTrimTime = endTrimTime;
    }

    public void setStartRecordTime(int startRecordTime) {
        mStartRecordTime = startRecordTime;
    }

    public void setStartTrimTime(int startTrimTime) {
        mStartTrimTime = startTrimTime;
    }


    private String mText;
    private Object mAudio;
    private int mEnd;
    private String mFontName;
    private int mId;
    private Object mMusic;
    private String mPath;
    private int mStart;

    public AudioInfo(AudioInfo audioInfo) {
        mText = audioInfo.mText;
        mAudio = audioInfo.mAudio;
        mEnd = audioInfo.mEnd;
        mEndRecordTime = audioInfo.mEndRecordTime;
        mEndTrimTime = audioInfo.mEndTrimTime;
        mFontName = audioInfo.mFontName;
        mId = audioInfo.mId;
        mMusic = audioInfo.mMusic;
        mPath = audioInfo.mPath;
        mStart = audioInfo.mStart;
        mStartRecordTime = audioInfo.mStartRecordTime;
        mStartTrimTime = audioInfo.mStartTrimTime;
    }

    public Object getAudio() {
        return mAudio;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getEndRecordTime() {
        return mEndRecordTime;
    }

    public int getEndTrimTime() {
        return mEndTrimTime;
    }

    public String getFontName() {
        return mFontName;
    }

    public int getId() {
        return mId;
    }

    public Object getMusic() {
        return mMusic;
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStart;
    }

    public int getStartRecordTime() {
        return mStartRecordTime;
    }

    public int getStartTrimTime() {
        return mStartTrimTime;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void syncMusicLine() {
        // MTA-FILL
    }
}
