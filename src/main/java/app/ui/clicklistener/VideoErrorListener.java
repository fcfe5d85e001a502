/*
 * Error handler for a tutorial video player: for errors it does not skip, it shows a short toast,
 * marks the view as ended, and releases the player it was built with.
 */
package app.ui.clicklistener;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final Context context;
    public final OverideSurfaceView videoView;
    public final MediaPlayer mediaPlayer;

    public VideoErrorListener(Context context, OverideSurfaceView videoView, MediaPlayer player) {
        this.context = context;
        this.videoView = videoView;
        this.mediaPlayer = player;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // Errors with what == -38 or extra == 0 are skipped. Every path returns false, which lets
        // MediaPlayer go on to call its completion listener.
        if (-38 == what || 0 == extra) {
            return false;
        }
        Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
        videoView.setEnd(true);
        mediaPlayer.release();
        return false;
    }
}
