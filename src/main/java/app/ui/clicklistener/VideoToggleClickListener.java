/*
 * Play/pause click handler for a tutorial video. It marks the icon selected and pauses any other
 * surface recorded as playing. It then starts async preparation on the first tap, or toggles
 * playback through the holder on later taps.
 */
package app.ui.clicklistener;

import android.view.View;
import android.widget.ImageView;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

public final class VideoToggleClickListener implements View.OnClickListener {

    public final TutorialTipsRvAdapter.TutorialViewHolder viewHolder;
    public final ImageView iconView;
    public final OverideSurfaceView videoView;
    public final View view;

    public VideoToggleClickListener(TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder, ImageView imageView, OverideSurfaceView surfaceView, View view) {
        this.viewHolder = tutorialViewHolder;
        this.iconView = imageView;
        this.videoView = surfaceView;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder = viewHolder;
        ImageView imageView = iconView;
        OverideSurfaceView surfaceView = videoView;

        if (!imageView.isSelected()) {
            imageView.setSelected(true);
        }
        OverideSurfaceView playingView = tutorialViewHolder.playingView;
        // Keeps one playing surface per holder: a different surface is paused and playingView is
        // cleared before this one proceeds.
        if (playingView != null && playingView != surfaceView) {
            playingView.getMediaPlayer().pause();
            tutorialViewHolder.playingView.setPlaying(false);
            tutorialViewHolder.playingView = null;
        }
        if (!surfaceView.prepared) {
            if (!surfaceView.prepared) {
                // The prepared flag is set on the first tap, before preparation finishes, so a
                // second tap goes to togglePlayback instead of calling prepareAsync again.
                surfaceView.prepared = true;
            }
            // A player whose data source could not be set is never prepared.
            if (!surfaceView.hasError) {
                surfaceView.preparing = true;
                surfaceView.getMediaPlayer().prepareAsync();
            }
        } else {
            // Reached only after the first tap has already started preparation.
            tutorialViewHolder.togglePlayback(surfaceView, this.view);
        }
    }
}
