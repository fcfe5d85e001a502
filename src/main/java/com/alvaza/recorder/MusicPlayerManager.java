/*
 * Keeps one MusicPlayer2 per Music and keeps them in step with the recorder timeline. seekTo is
 * called with each timeline timestamp: a player's first call after preparing only marks it ready
 * and sets its base time, while later calls work out its position from base time, trim window and
 * duration, then pause, seek or start it to match. setPaused pauses everything or resumes,
 * optionally resetting the base times and resyncing at the current timestamp.
 */
package com.alvaza.recorder;

import com.alvaza.Music;
import com.alvaza.recorder.modal.RecorderComponent;
import com.alvaza.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐音效
 */
public class MusicPlayerManager implements RecorderComponent {
    private final List<MusicPlayer2> players = new ArrayList<>();
    private RecorderPreviewUtil previewUtil;
    private long lastTimeMs;
    private boolean paused;

    public void setPreviewUtil(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    public synchronized boolean removeMusic(Music music) {
        for (int i = 0; i < players.size(); i++) {
            MusicPlayer2 player = players.get(i);
            // Matches by identity, so an equal but separate Music object gets its own player.
            if (player.getMusic() == music) {
                player.cleanup();
                player.release();
                players.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean addMusic(Music music) {
        for (MusicPlayer2 player : players) {
            // Already present counts as success, and the track isn't loaded again.
            if (player.getMusic() == music)
                return true;
        }
        MusicPlayer2 player = new MusicPlayer2();
        try {
            player.load(music);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load adds no player.
            return false;
        }
        players.add(player);
        return true;
    }

    public synchronized void reset() {
        lastTimeMs = 0;
        paused = false;
        for (MusicPlayer2 player : players) {
            player.ready = false;
        }
    }

    public synchronized boolean removeAllMusic() {
        if(players.size() > 0) {
            for (MusicPlayer2 player : players) {
                player.cleanup();
                player.release();
            }
            players.clear();
            return true;
        }else {
            return false;
        }
    }

    public synchronized void setRecorder(Recorder recorder) {
        for (MusicPlayer2 player : players) {
            // The recorder is attached only when recording music is enabled; otherwise each player
            // gets null.
            player.setRecorder(RecorderController.getInstance().isRecordMusicEnabled() ? recorder : null);
        }
    }

    public synchronized void seekTo(long timestamp) {
        // While paused, timestamps are ignored and lastTimeMs keeps its old value.
        if (paused)
            return;
        lastTimeMs = timestamp;
        for (MusicPlayer2 player : players) {
            if (!player.isPrepared()) {
                continue;
            }
            if (!player.ready) {
                player.ready = true;
                player.setNeedSeek(true);
                if (!RecorderController.getInstance().isTimelineContinuous()) {
                    // On a non-continuous timeline the track counts from this timestamp; otherwise
                    // the base time stays as it was.
                    player.baseTimestamp = timestamp;
                }
                continue;
            }
            int curTime = (int) (lastTimeMs - player.baseTimestamp);
            if (curTime < player.getTrimStartMs() || curTime > player.getTrimEndMs()) {
                if (player.isPlaying())
                    player.pause();
                continue;
            }
            // Position inside the trim window, wrapped by the track length: base 1000, timestamp
            // 6000, trim start 2000 and duration 10000 give (5000 - 2000) % 10000 = 3000.
            curTime = (curTime - player.getTrimStartMs()) % player.getDuration();
            if (player.isNeedSeek()) {
                // Drift of a second or less needs no seek, and the pending flag stays set until a
                // seek actually happens.
                if (Math.abs(player.getCurrentPosition() - curTime) > 1000) {
                    Log.d("RecorderCore(Music)", "Player seek, current:" + player.getCurrentPosition() + ", update pts:" + curTime);
                    player.seekTo(curTime);
                    player.setNeedSeek(false);
                }
            }
            if (!player.isPlaying()) {
                player.start();
            }
        }
    }

    /**
     * 暂停/开始
     *
     * @param paused 暂停/开始
     */
    @Override
    public synchronized void setPaused(boolean paused, boolean seek) {
        this.paused = paused;
        if (paused) {
            for (MusicPlayer2 player : players) {
                if (player.isPlaying())
                    player.pause();
            }
        } else {
            if (seek) {
                // With ready cleared, the seekTo below only re-arms each player, which plays again
                // from the next tick.
                for (MusicPlayer2 player : players) {
                    player.ready = false;
                    player.baseTimestamp = 0L;
                    lastTimeMs = 0;
                }
                seekTo(RecorderController.getInstance().getCurrentTimestamp());
            } else {
                for (MusicPlayer2 player : players) {
                    if (!player.isPlaying())
                        player.start();
                }
            }
        }
    }

    @Override
    public void setTimeScale(double scale) {
        for (MusicPlayer2 player : players) {
            // Playback rate is the inverse of the time scale: scale 2 plays at 0.5.
            player.setPlaybackRate(1.0 / scale);
        }
    }
}
