package app.recorder.listener;

import android.widget.RadioButton;

import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderBeautyFragment;

/**
 * Runnable that marks the given radio button as checked when run, so it can be posted to run
 * later.
 */
public final class CheckRadioButtonTask implements Runnable {

    public final RadioButton button;

    public CheckRadioButtonTask(RadioButton radioButton) {
        this.button = radioButton;
    }

    @Override
    public final void run() {
        RadioButton radioButton = this.button;
        // Only reads the constant, which loads the fragment class; the value is not used.
        int i = RecorderBeautyFragment.DEFAULT_VALUE;
        radioButton.setChecked(true);
    }
}
