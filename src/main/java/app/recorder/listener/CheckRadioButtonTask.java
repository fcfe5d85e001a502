/*
 * Runnable that checks the given radio button when run, so callers can defer the check by posting
 * it.
 */
package app.recorder.listener;

import android.widget.RadioButton;

public final class CheckRadioButtonTask implements Runnable {

    public final RadioButton button;

    public CheckRadioButtonTask(RadioButton radioButton) {
        this.button = radioButton;
    }

    @Override
    public final void run() {
        button.setChecked(true);
    }
}
