package app.video.core.main.ui.activity.toolbox;

import android.widget.SeekBar;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * Dragging the time bar pauses playback and seeks the preview to the dragged time (ms).
 */
public final class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GIFActivity activity;

    public TimeSeekListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; progress set while playing would otherwise seek the preview back
        // onto itself.
        if (fromUser) {
            activity.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Paused on touch so playback doesn't move the bar under the finger.
        activity.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
