package editor.listeners.effects;

import android.widget.RadioButton;

import com.dalrivio.deluxe.multitrack.fragment.edit.BeautyFragment;

/**
 * Runnable that checks the given radio button when it runs.
 */
public final class BeautyCheckRunnable
        implements Runnable {

    public final RadioButton radioButton;

    public BeautyCheckRunnable(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    @Override
    public final void run() {
        // Only reads a BeautyFragment static; the value is unused.
        int i = BeautyFragment.CLASS_INIT_MARKER;
        this.radioButton.setChecked(true);
    }
}
