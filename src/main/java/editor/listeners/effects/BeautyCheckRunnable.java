/*
 * Runnable that marks the radio button given at construction as checked each time it runs, so the
 * check can be deferred to whenever it is executed.
 */
package editor.listeners.effects;

import android.widget.RadioButton;


public final class BeautyCheckRunnable
        implements Runnable {

    public final RadioButton radioButton;

    public BeautyCheckRunnable(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    @Override
    public final void run() {
        this.radioButton.setChecked(true);
    }
}
