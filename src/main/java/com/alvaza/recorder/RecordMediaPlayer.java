/*
 * Wraps an android MediaPlayer and keeps a prepared flag, so that position, duration, playing
 * state and seeks give 0, false or nothing until the player is prepared. The mute flag and the mix
 * factor together set the volume through applyVolume. Trim times are in seconds: prepare seeks to
 * the trim start, and start polls on the main thread to pause at the trim end. Calls go in order:
 * set the data source, then prepare (or wait for the onPrepared callback), then start. release
 * clears the prepared flag and drops any pending trim check.
 */
package com.alvaza.recorder;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.recorder.modal.RecordSourceControl;
import com.alvaza.utils.Log;

import java.io.IOException;

/**
 * A media player whose playback the recorder timeline drives (seek, pause, start); built on
 * {@link MediaPlayer}. Times are in milliseconds.
 */
public class RecordMediaPlayer {
    /**
     * Used as the log tag when a playback rate is rejected.
     */
    protected String tag = "RecorderCore(Player)";
    private final MediaPlayer player = new MediaPlayer();
    private boolean mMute;
    private String mDataSource;
    private boolean mNeedSeek;
    /**
     * Kept even when the player is not prepared or refuses the rate, so getPlaybackRate returns
     * what was asked, not what plays.
     */
    private double mPlaybackRate = 1.0;
    /**
     * Set by prepare() or by the onPrepared callback and cleared by release; every getter and seek
     * checks it first.
     */
    private boolean prepared;
    private float mixFactor = 1f;
    /**
     * Trim bounds in seconds. Both stay 0 unless setTrimRange is called, and start then posts no
     * end check because trimEnd is not greater than trimStart.
     */
    private float trimStart;
    private float trimEnd;
    public long baseTimestamp;
    /**
     * Bound to the main looper, so trimEndCheck always runs on the main thread, whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** MediaPlayer knows no end position: while playing, pauses once the trim end is reached. */
    private final Runnable trimEndCheck = new Runnable() {
        @Override
        public void run() {
            // Polling ends once playback has paused or finished; start posts it again.
            if (!isPlaying()) {
                return;
            }
            // Seconds are turned into milliseconds here, so trimEnd 4.5 pauses once the position
            // reaches 4500 ms.
            if (player.getCurrentPosition() >= trimEnd * 1000) {
                player.pause();
            } else {
                // Checks every 20 ms, so the pause can land up to about 20 ms past the trim end.
                handler.postDelayed(this, 20);
            }
        }
    };

    public RecordMediaPlayer(RecorderPreviewUtil previewUtil) {
    }

    public RecordMediaPlayer() {
    }

    public void setOnErrorListener(final PlayerErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With no listener this returns false, which MediaPlayer treats as an unhandled
                // error.
                return listener != null && listener.onError(RecordMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnPreparedListener(final PlayerPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before the listener runs, so the listener can already query the
                // position or call start.
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(RecordMediaPlayer.this);
                }
            }
        });
    }

    public void setOnCompletionListener(final PlayerCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(RecordMediaPlayer.this);
                }
            }
        });
    }

    public void setOnInfoListener(final PlayerInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(RecordMediaPlayer.this, what, extra);
            }
        });
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public double getPlaybackRate() {
        return mPlaybackRate;
    }

    public boolean isNeedSeek() {
        return mNeedSeek;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** The player needs no native setup of its own: it plays through MediaPlayer. */
    public static void native_init() {
    }

    /** The mix factor (0..1) is the volume the music plays at unless muted. */
    protected void native_setMixFactor(float factor) {
        mixFactor = factor;
        applyVolume();
    }

    public void setTrimRange(float start, float end) {
        trimStart = start;
        trimEnd = end;
    }

    public void prepare() throws IOException {
        player.prepare();
        prepared = true;
        if (trimStart > 0) {
            // Playback then begins at the trim start instead of at 0; trimStart 1.2 seeks to 1200
            // ms.
            player.seekTo((int) (trimStart * 1000));
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        prepared = false;
        // Drops a queued trim check so no callback for this player stays on the main looper after
        // release.
        handler.removeCallbacks(trimEndCheck);
        player.release();
    }

    /** Stops the player before it is released. */
    public void cleanup() {
        // stop pauses and rewinds to 0 but leaves the player prepared.
        stop();
    }

    /** The recorder the native side mixes the player's sound into; the stand-in records the microphone only. */
    public void setRecorder(Recorder recorder) {
    }

    public void seekTo(int positionMs) {
        if (prepared) {
            player.seekTo(positionMs);
        }
    }

    public String setDataSource(String dataSource) throws IOException {
        mDataSource = dataSource;
        player.setDataSource(dataSource);
        return mDataSource;
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    private void applyVolume() {
        // Mute wins over the mix factor; unmuted with mixFactor 0.5 both channels play at 0.5.
        float volume = mMute ? 0f : mixFactor;
        player.setVolume(volume, volume);
    }

    public void setNeedSeek(boolean needSeek) {
        mNeedSeek = needSeek;
    }

    public void setPlaybackRate(double playbackRate) {
        mPlaybackRate = playbackRate;
        if (prepared) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed((float) playbackRate));
            } catch (IllegalStateException | IllegalArgumentException e) {
                // The failure is only logged, and mPlaybackRate keeps the rejected value.
                Log.e(tag, "setPlaybackRate failed: " + e.getMessage());
            }
        }
    }

    /** The preview layer the native renderer draws the player's frames into. */
    public void setSourceControl(RecordSourceControl sourceControl) {
    }

    public void start() {
        // Does nothing when unprepared or already playing, so repeated calls neither restart
        // playback nor add more checks.
        if (prepared && !player.isPlaying()) {
            player.start();
            if (trimEnd > trimStart) {
                // Removing before posting keeps a single polling loop, even if start runs again
                // after a pause.
                handler.removeCallbacks(trimEndCheck);
                handler.post(trimEndCheck);
            }
        }
    }

    public void stop() {
        if (prepared) {
            pause();
            // Rewinds to 0, not to the trim start.
            player.seekTo(0);
        }
    }
}
