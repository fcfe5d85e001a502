package com.alvaza;

import android.content.Context;
import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class MusicPlayer {
    private String mDataSource;
    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
    }
    public void seekTo(float p0) {
    }
    public MusicPlayer(Context p0) {
    }
    public MusicPlayer() {
    }
    public List<VisualM> build() {
        return null;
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
