package app.video.main.business.ui.activity.listeners;

import com.alvaza.PlayerControl;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

/**
 * When the compress preview ends it goes back to the start, paused.
 */
public final class PreviewPlaybackListener extends PlayerControl.PlayerListener {
    public final VideoCompressActivity activity;

    public PreviewPlaybackListener(VideoCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerCompletion() {
        // Paused before the seek so the preview rests on the first frame instead of playing on.
        activity.pauseVideo();
        activity.videoView.seekTo(0);
    }
}
