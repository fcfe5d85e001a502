package com.melrilix.videoeditor.main.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface of a tutorial video that also keeps its player and the player's state.
 */
public class OverideSurfaceView extends SurfaceView {
    public MediaPlayer mediaPlayer;
    public boolean playing;
    public boolean prepared;
    /**
     * Set from prepareAsync until the player reports it is prepared; meanwhile it is neither
     * started nor prepared again, as it starts itself once prepared.
     */
    public boolean preparing;
    /**
     * Set once the player reported an error; such a video is not started again.
     */
    public boolean hasError;

    public OverideSurfaceView(Context context) {
        super(context);
    }

    public OverideSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverideSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setEnd(boolean end) {
        this.hasError = end;
    }
}
