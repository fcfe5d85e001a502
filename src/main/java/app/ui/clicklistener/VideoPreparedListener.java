/*
 * Prepared handler for a tutorial video. It sizes the surface to the video's aspect ratio, starts
 * playback, hides the cover, and records the surface as the holder's playingView. It then
 * schedules the placeholder image to hide after one second and begins a layout transition on the
 * row.
 */
package app.ui.clicklistener;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.transition.TransitionManager;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

import java.util.Timer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TutorialTipsRvAdapter.TutorialViewHolder viewHolder;
    public final OverideSurfaceView videoView;
    public final AppCompatImageView coverView;
    public final ImageView placeholderView;

    public VideoPreparedListener(TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder, OverideSurfaceView videoView, AppCompatImageView coverView, ImageView placeholderView) {
        this.viewHolder = tutorialViewHolder;
        this.videoView = videoView;
        this.coverView = coverView;
        this.placeholderView = placeholderView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TutorialTipsRvAdapter.TutorialViewHolder tutorialViewHolder = viewHolder;
        OverideSurfaceView surfaceView = videoView;
        // Cleared here after VideoToggleClickListener set it before calling prepareAsync.
        surfaceView.preparing = false;
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // Height is the width times the video's height-to-width ratio. For example, a
        // 1080-pixel-wide view with a 1920x1080 video gives 1080 * 1080 / 1920 = 607 under integer
        // division.
        params.height = surfaceView.getWidth() * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
        surfaceView.setLayoutParams(params);
        mediaPlayer.start();
        coverView.setVisibility(View.GONE);
        surfaceView.setPlaying(true);
        tutorialViewHolder.playingView = surfaceView;
        Timer timer = new Timer();
        // HideImageTask fires once on the timer thread, then cancels this timer.
        timer.schedule(new HideImageTask(tutorialViewHolder, placeholderView, timer), 1000L);
        TransitionManager.beginDelayedTransition((ViewGroup) tutorialViewHolder.itemView);
    }
}
