package app.video.core.main.ui.activity.toolbox;

import android.widget.CompoundButton;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * The "same duration for all images" box: the duration bar only works while it is checked, and
 * checking it applies the bar's duration at once.
 */
public final class GifCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final GIFActivity activity;

    public GifCheckedListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.durationSeekBar.setEnabled(isChecked);
        // Runs on uncheck too, so the duration is applied again whichever way the box turns.
        activity.setGifDuration();
    }
}
