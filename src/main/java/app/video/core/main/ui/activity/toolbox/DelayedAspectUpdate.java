package app.video.core.main.ui.activity.toolbox;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * Applies the preview's aspect ratio again once the first frames are laid out.
 */
public final class DelayedAspectUpdate implements Runnable {
    public final GIFActivity activity;

    public DelayedAspectUpdate(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A height of 0 means the video size isn't known yet; returning also avoids dividing by
        // zero.
        if (activity.isFinishing() || activity.videoView.getVideoHeight() == 0) {
            return;
        }
        // The +0.0f forces float division: 1920 by 1080 gives 1.78, not 1.
        activity.previewFrame.setAspectRatio(activity.videoView.getVideoWidth() / (activity.videoView.getVideoHeight() + 0.0f));
        activity.previewFrame.requestLayout();
    }
}
