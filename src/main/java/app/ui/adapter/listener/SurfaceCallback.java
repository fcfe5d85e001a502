package app.ui.adapter.listener;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;

/**
 * Hands a tutorial video's surface to its player while the surface exists.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {

    public final TutorialTipsRvAdapter.TutorialViewHolder holder;
    public final MediaPlayer player;

    public SurfaceCallback(TutorialTipsRvAdapter.TutorialViewHolder holder, MediaPlayer player) {
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // Runs again whenever the surface is recreated, so the player is reattached each time.
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // The surface is gone, so the player must stop drawing to it.
        player.setDisplay(null);
    }
}
