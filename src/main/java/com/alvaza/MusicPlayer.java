package com.alvaza;

import android.content.Context;

public class MusicPlayer {
    public MusicPlayer(Context p0) {
    }
    public void build() {
    }
    public boolean isPlaying() {
        return false;
    }
    public void pause() {
    }
    public void release() {
    }
    public void reset() {
    }
    public void setProgressListener(Object p0, Object p1) {
    }
    public void start() {
    }
    public void stop() {
    }
}
