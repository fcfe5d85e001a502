package app.video.core.main.ui.activity.toolbox;

import android.widget.SeekBar;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * The per-image duration is applied when the user lets go of its bar.
 */
public final class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GIFActivity activity;

    public DurationSeekListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Applied on release rather than on each progress step, so the duration is set once per drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.setGifDuration();
    }
}
