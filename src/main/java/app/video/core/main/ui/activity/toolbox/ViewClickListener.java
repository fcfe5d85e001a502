package app.video.core.main.ui.activity.toolbox;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * A tap on the preview or its play icon toggles playback.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final GIFActivity activity;

    public ViewClickListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The player's own state decides, so the toggle stays right even after playback stopped by
        // itself.
        if (activity.videoView.isPlaying()) {
            activity.pause();
        } else {
            activity.start();
        }
    }
}
