/*
 * Drives the countdown shown on the export pro-update dialog. On each tick it writes a progress
 * value and a seconds label into the dialog's loading indicator, and it does nothing when the
 * countdown finishes.
 */
package app.ui.listener;

import android.os.CountDownTimer;

import com.melrilix.videoeditor.main.ui.fragment.ExportProUpdateDialogFragment;

public class ExportAdCountDownTimer extends CountDownTimer {

    public final ExportProUpdateDialogFragment fragment;

    public ExportAdCountDownTimer(ExportProUpdateDialogFragment adFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = adFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This gives whole seconds left, with a floor of 1. For example, 7400 ms gives 7, and 400
        // ms gives 0, which is raised to 1.
        int value = (int)(10 * (millisUntilFinished / 10000f));
        if (value == 0) {
            value = 1;
        }
        long progressValue = (millisUntilFinished == 0 ? 1 : millisUntilFinished);
        // Progress counts up on a 10 000 ms scale. For example, 7400 ms left gives 2600. Because a
        // zero is treated as 1, progress stops at 9999.
        int progress = (int)(10000 - progressValue);
        fragment.mAdLoadingProgress.setProgress(progress);
        fragment.mAdLoadingProgress.setDrawText(String.valueOf(value));
    }

    @Override
    public void onFinish() {
    }

}
