package app.video.main.business.ui.activity.listeners;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

/**
 * A tap on the compress preview toggles playback.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final VideoCompressActivity activity;

    public PreviewClickListener(VideoCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The player's own state decides, so the toggle stays right after playback ended by
        // itself.
        if (activity.videoView.isPlaying()) {
            activity.pauseVideo();
        } else {
            activity.playVideo();
        }
    }
}
