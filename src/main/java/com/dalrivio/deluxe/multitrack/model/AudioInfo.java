package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.Music;
import com.dalrivio.deluxe.multitrack.utils.Utils;

/**
 * A dubbing recording: where it sits on the timeline (record times) and the part of its file
 * that plays (trim times), in ms. Ordered by where it starts.
 */
public class AudioInfo implements Comparable<AudioInfo> {


    private int mEndRecordTime;
    private int mEndTrimTime;
    private int mStartRecordTime;
    private int mStartTrimTime;

    /**
     * A dubbing recording with this id, kept in the file at path.
     */
    public AudioInfo(int id, String path) {
        // All record and trim times start at 0 until they are set.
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
    private Music mAudio;
    private String mFontName;
    private int mId;
    private String mPath;

    public AudioInfo(AudioInfo audioInfo) {
        mText = audioInfo.mText;
        // The Music object is shared, not rebuilt. A copy made after getAudio() therefore plays
        // through the same object, and syncMusicLine on either instance changes both.
        mAudio = audioInfo.mAudio;
        mEndRecordTime = audioInfo.mEndRecordTime;
        mEndTrimTime = audioInfo.mEndTrimTime;
        mFontName = audioInfo.mFontName;
        mId = audioInfo.mId;
        mPath = audioInfo.mPath;
        mStartRecordTime = audioInfo.mStartRecordTime;
        mStartTrimTime = audioInfo.mStartTrimTime;
    }

    /**
     * The music that plays the recording, made from its file the first time it is asked for.
     */
    public Music getAudio() {
        // The Music is created only on first use. A copy taken before that point builds its own
        // Music.
        if (mAudio == null) {
            mAudio = new Music(mPath);
        }
        return mAudio;
    }

    /**
     * getEnd and getStart return the timeline (record) times, not the trim times.
     */
    public int getEnd() {
        return mEndRecordTime;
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

    public Music getMusic() {
        return getAudio();
    }

    public String getPath() {
        return mPath;
    }

    public int getStart() {
        return mStartRecordTime;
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

    /**
     * Puts the record and trim times on the music, so it plays that part at that place.
     */
    public void syncMusicLine() {
        Music music = getAudio();
        // The record range sets where the recording sits on the timeline; the trim range sets
        // which part of the file plays. Both are kept in ms and passed through Utils.ms2s.
        music.setTimelineRange(Utils.ms2s(mStartRecordTime), Utils.ms2s(mEndRecordTime));
        music.setTimeRange(Utils.ms2s(mStartTrimTime), Utils.ms2s(mEndTrimTime));
    }

    @Override
    public int compareTo(AudioInfo o) {
        // Ordering uses only the record start. Two recordings that start at the same ms compare as
        // 0 even when they differ.
        return Integer.compare(mStartRecordTime, o.mStartRecordTime);
    }
}
