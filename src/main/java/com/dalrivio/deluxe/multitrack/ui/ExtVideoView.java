package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view whose volume can be set.
 */
public class ExtVideoView extends VideoView {
    private MediaPlayer mPlayer;
    private float mVolume = 1f;
    private MediaPlayer.OnPreparedListener mPreparedListener;

    public ExtVideoView(Context context) {
        this(context, null);
    }

    public ExtVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base prepared listener is claimed once, so the player is kept and the volume applied
        // before any caller's listener runs.
        super.setOnPreparedListener(mp -> {
            mPlayer = mp;
            mp.setVolume(mVolume, mVolume);
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(mp);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Keeps the caller's listener instead of replacing the internal one.
        mPreparedListener = listener;
    }

    public void setVolume(float volume) {
        // Before preparation the volume is only stored; the prepared callback applies it to both
        // channels.
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }
}
