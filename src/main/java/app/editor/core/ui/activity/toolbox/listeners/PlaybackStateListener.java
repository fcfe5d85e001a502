package app.editor.core.ui.activity.toolbox.listeners;

import com.alvaza.PlayerControl;
import com.melrilix.videoeditor.main.ui.activity.toolbox.ExtractSoundActivity;

/**
 * When the sound preview ends it goes back to the start, paused.
 */
public final class PlaybackStateListener extends PlayerControl.PlayerListener {
    public final ExtractSoundActivity activity;

    public PlaybackStateListener(ExtractSoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerCompletion() {
        // Paused before the seek, so the preview waits at the start.
        activity.pause();
        activity.mVideoView.seekTo(0);
    }
}
