/*
 * Effect-change listener that restarts playback in the video edit activity whenever an effect
 * changes while playback is stopped.
 */
package app.video.edit;

import com.dalrivio.pro.VideoEditActivity;
import com.dalrivio.publik.fragment.MusicEffectFragment;

public final class VideoEditEffectChangeListener implements MusicEffectFragment.IEffectChange {

    public final VideoEditActivity activity;

    public VideoEditEffectChangeListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        // Checking isPlaying first means start is called only when the player is not already
        // running.
        if (!activity.isPlaying()) {
            activity.start();
        }
    }

}
