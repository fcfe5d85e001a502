/*
 * Runnable that dismisses a progress dialog fragment through dismissSafely with the fragment's
 * current activity, so the dismissal can be posted to run later.
 */
package app.dialog.listener;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

public final class DismissProgressRunnable implements Runnable {
    public final ProgressDialogFragment fragment;

    public DismissProgressRunnable(ProgressDialogFragment progressDialogFragment) {
        this.fragment = progressDialogFragment;
    }

    @Override
    public final void run() {
        ProgressDialogFragment fragment = this.fragment;
        fragment.dismissSafely(fragment.getActivity());
    }
}
