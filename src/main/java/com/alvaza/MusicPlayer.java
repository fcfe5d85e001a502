package com.alvaza;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.internal.editor.modal.VisualM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays one audio file for previewing music; reports the position (seconds) while playing. */
public class MusicPlayer {
    /**
     * While playing, the position is reported every 100 ms.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    public interface ProgressListener {
        void onProgress(MusicPlayer player, float progress);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private String mDataSource;
    private ProgressListener mProgressListener;
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once the player is released or not playing. That
            // is how pause and completion end the reports. Positions are reported in seconds.
            if (mPlayer != null && mPlayer.isPlaying()) {
                if (mProgressListener != null) {
                    mProgressListener.onProgress(MusicPlayer.this, mPlayer.getCurrentPosition() / 1000f);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
    }
    /** Position in seconds. */
    public void seekTo(float time) {
        if (mPlayer != null) {
            // Seconds become truncated milliseconds, so 1.2345 s seeks to 1234 ms. Does nothing
            // before a successful build.
            mPlayer.seekTo((int) (time * 1000));
        }
    }
    public MusicPlayer(Context context) {
    }
    public MusicPlayer() {
    }
    /** Prepares the data source; nothing is drawn, so no visual layers are returned. */
    public List<VisualM> build() {
        // Any earlier player is released first, so at most one MediaPlayer is held.
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mDataSource);
            mPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // After a failed prepare mPlayer is null, so start, seekTo and isPlaying become
            // no-ops. The empty list is returned either way.
            release();
        }
        return new ArrayList<>();
    }
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
        mHandler.removeCallbacks(mProgressTask);
    }
    public void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
    public void reset() {
        release();
    }
    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
            // Removing before posting keeps repeated start calls from running two progress loops.
            mHandler.removeCallbacks(mProgressTask);
            mHandler.post(mProgressTask);
        }
    }
    public void stop() {
        pause();
        if (mPlayer != null) {
            // Stop keeps the player prepared and rewinds it, so start plays from the beginning.
            mPlayer.seekTo(0);
        }
    }
}
