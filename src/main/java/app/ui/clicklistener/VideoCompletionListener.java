/*
 * Playback-end handler for a tutorial video: it clears the holder's playingView, marks the surface
 * as not playing, and asks the holder to update playback for the next position.
 */
package app.ui.clicklistener;

import android.media.MediaPlayer;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TutorialTipsRvAdapter.TutorialViewHolder viewHolder;
    public final OverideSurfaceView videoView;
    public final int position;

    public VideoCompletionListener(TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder, OverideSurfaceView videoView, int position) {
        this.viewHolder = tutorialViewHolder;
        this.videoView = videoView;
        this.position = position;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder = viewHolder;
        tutorialViewHolder.playingView = null;
        videoView.setPlaying(false);
        // Passes the following index; for example, the video at position 2 finishing calls
        // updatePlayback(3).
        tutorialViewHolder.updatePlayback(position + 1);
    }
}
