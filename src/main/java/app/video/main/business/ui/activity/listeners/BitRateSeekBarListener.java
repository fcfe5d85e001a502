package app.video.main.business.ui.activity.listeners;

import android.widget.SeekBar;

import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

/**
 * The bit rate bar runs from nothing to the source's bit rate; the estimated size follows it.
 */
public final class BitRateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private static final float MIN_BIT_RATE = 0.1f;

    public final VideoCompressActivity activity;

    public BitRateSeekBarListener(VideoCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || activity.media == null) {
            return;
        }
        // audioBitRate holds the source's whole bit rate, in Mbit/s
        activity.bitRate = Math.max(MIN_BIT_RATE, activity.audioBitRate * progress / seekBar.getMax());
        activity.updateSizeText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
