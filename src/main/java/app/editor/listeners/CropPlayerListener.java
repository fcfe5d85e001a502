/*
 * Feeds player callbacks to the crop screen, writing playback state straight into CropActivity
 * fields and views. onPlayerPrepared enables cropping, closes the loading dialog, restarts
 * progress polling and caches the duration that onGetCurrentPosition needs to scale the seek bar;
 * completion rewinds the player and UI to zero.
 */
package app.editor.listeners;

import com.alvaza.PlayerControl;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class CropPlayerListener extends PlayerControl.PlayerListener {
    public final CropActivity activity;

    public CropPlayerListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetCurrentPosition(float currentPosition) {
        activity.currentPosition = currentPosition;
        // Scales seconds to bar units: at 2.5 s of a 10 s clip with a max of 100, progress is 25.0
        // and floor turns it into 25.
        final float progress = currentPosition / activity.duration * activity.progressBar.getMax();
        activity.currentTimeText.setText(activity.getTime(MiscUtils.s2ms(currentPosition)));
        activity.progressBar.setProgress((int) Math.floor(progress));
    }

    @Override
    public void onPlayerCompletion() {
        activity.videoPause();
        activity.currentPosition = 0.0F;
        activity.currentTimeText.setText(activity.getTime(0));
        // seekTo takes seconds, so the zero milliseconds go through ms2s.
        activity.player.seekTo(MiscUtils.ms2s(0));
        activity.progressBar.setProgress(0);
    }

    @Override
    public boolean onPlayerError(int what, int extra) {
        activity.onToast(R.string.att);
        return true;
    }

    @Override
    public void onPlayerPrepared() {
        activity.cropButton.setClickable(true);
        SysAlertDialog.cancelLoadingDialog();
        // Removing any queued progressRunnable first keeps a single polling chain when the player
        // is prepared more than once.
        activity.handler.removeCallbacks(activity.progressRunnable);
        activity.changeCropMode(activity.cropMode);
        if (activity.resetPending) {
            activity.resetPending = false;
        }
        activity.handler.postDelayed(activity.progressRunnable, 10L);

        activity.duration = activity.player.getDuration();
        // The duration is held in seconds and converted to milliseconds only for the label.
        final int duration = MiscUtils.s2ms(activity.duration);
        activity.durationText.setText(activity.getTime(duration));
    }
}
