package com.alvaza.recorder;

import com.alvaza.recorder.modal.RecordSourceControl;

public class RecordMediaPlayer {
    private RecordSourceControl mSourceControl;
    private boolean mMute;
    private boolean mLooping;
    private String mDataSource;
    private boolean mNeedSeek;
    private double mPlaybackRate;
    public Object baseTimestamp;
    public RecordMediaPlayer(Object p0) {
    }
    public RecordMediaPlayer() {
    }
    public int getCurrentPosition() {
        return 0;
    }
    public float getDuration() {
        return 0f;
    }
    public double getPlaybackRate() {
        return mPlaybackRate;
    }
    public boolean isNeedSeek() {
        return mNeedSeek;
    }
    public boolean isPlaying() {
        return false;
    }
    public boolean isPrepared() {
        return false;
    }
    public static void native_init() {
    }
    public void pause() {
    }
    public void release() {
    }
    public void seekTo(int p0) {
    }
    public String setDataSource(String dataSource) {
        mDataSource = dataSource;
    }
    public void setLooping(boolean looping) {
        mLooping = looping;
    }
    public void setMute(boolean mute) {
        mMute = mute;
    }
    public void setNeedSeek(boolean needSeek) {
        mNeedSeek = needSeek;
    }
    public void setPlaybackRate(double playbackRate) {
        mPlaybackRate = playbackRate;
    }
    public void setSourceControl(RecordSourceControl sourceControl) {
        mSourceControl = sourceControl;
    }
    public void start() {
    }
    public void stop() {
    }
}
