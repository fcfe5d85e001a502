/*
 * Plays one Music track through RecordMediaPlayer. The constructor installs base player listeners
 * that forward each event to the matching Music listener with this player as the argument, and
 * release drops those listeners after the base release. load sets the source, mix factor and trim
 * range, prepares, and leaves the player paused so MusicPlayerManager.seekTo decides when playback
 * starts.
 */
package com.alvaza.recorder;

import com.alvaza.Music;

import java.io.IOException;

/**
 * 音乐播放
 */
public final class MusicPlayer2 extends RecordMediaPlayer {
    private Music music;
    private MusicErrorListener errorListener;
    private MusicInfoListener infoListener;
    private MusicCompletionListener completionListener;
    private MusicPreparedListener preparedListener;
    /**
     * Cleared by MusicPlayerManager.reset and by its setPaused with seek, and set by its seekTo on
     * the first tick after the player is prepared.
     */
    public boolean ready;

    public MusicPlayer2() {
        super();
        tag = "RecorderCore(Music)";
        registerListeners();
    }

    private void registerListeners() {
        super.setOnErrorListener(new PlayerErrorListener() {
            @Override
            public boolean onError(RecordMediaPlayer player,
                                   int what, int extra) {
                if (errorListener != null) {
                    // Returns the Music listener's answer, or false when none is set.
                    return errorListener.onError(MusicPlayer2.this, what, extra);
                }
                return false;
            }
        });

        super.setOnPreparedListener(new PlayerPreparedListener() {
            @Override
            public void onPrepared(RecordMediaPlayer player) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(MusicPlayer2.this);
                }
            }
        });

        super.setOnCompletionListener(new PlayerCompletionListener() {
            @Override
            public void onCompletion(RecordMediaPlayer player) {
                if (completionListener != null) {
                    completionListener.onCompletion(MusicPlayer2.this);
                }
            }
        });

        super.setOnInfoListener(new PlayerInfoListener() {
            @Override
            public boolean onInfo(RecordMediaPlayer player,
                                  int what, int extra) {
                if (infoListener != null) {
                    // The Music listener's result is ignored; this path always answers false.
                    infoListener.onInfo(MusicPlayer2.this, what, extra);
                }
                return false;
            }
        });
    }

    @Override
    public final void release() {
        super.release();
        completionListener = null;
        infoListener = null;
        errorListener = null;
        preparedListener = null;
    }

    public int getTrimStartMs() {
        // Timeline start in seconds to milliseconds: 1.5 becomes 1500.
        return (int) (music.getTimelineStart() * 1000);
    }

    public Music getMusic() {
        return music;
    }

    public int getTrimEndMs() {
        int end = (int) (music.getTimelineEnd() * 1000);
        // A zero or negative end means no end, so any position passes the upper trim check.
        if (end <= 0)
            end = Integer.MAX_VALUE;
        return end;
    }

    public MusicPlayer2 load(Music music) throws IOException {
        this.music = music;
        setDataSource(music.getMusicPath());
        // The mix factor is divided by 100: 80 becomes 0.8.
        native_setMixFactor(music.getMixFactor() / 100f);
        setLooping(false);
        setTrimRange(music.getTrimStart(), music.getTrimEnd());
        prepare();
        // Prepared but paused, so nothing plays until the manager starts it.
        pause();
        return this;
    }

    public interface MusicErrorListener {

        boolean onError(MusicPlayer2 mp, int what, int extra);
    }

    public interface MusicInfoListener {

        boolean onInfo(MusicPlayer2 mp, int what, int extra);
    }

    public interface MusicPreparedListener {

        void onPrepared(MusicPlayer2 mp);
    }

    public interface MusicCompletionListener {

        void onCompletion(MusicPlayer2 mp);
    }
}
