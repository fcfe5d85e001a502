/*
 * Runnable that captures a message, a Status and a callback and, when run, hands all three
 * unchanged to the progress dialog fragment's showResult, so the result display can be posted for
 * later.
 */
package app.dialog.listener;

import app.status.Status;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

public final class ProgressDialogRunnable implements Runnable {
    public final ProgressDialogFragment fragment;
    public final String message;
    /**
     * Passed through to showResult as is; this class never reads it.
     */
    public final Status cleaner;
    public final Runnable callback;

    public ProgressDialogRunnable(ProgressDialogFragment progressDialogFragment, String message, Status cleaner, Runnable runnable) {
        this.fragment = progressDialogFragment;
        this.message = message;
        this.cleaner = cleaner;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        this.fragment.showResult(this.message, this.cleaner, this.callback);
    }
}
