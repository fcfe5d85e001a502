/*
 * Deferred task that shows a DialogFragment under a fragment with a given tag.
 */
package app.ui.dialog2;

import androidx.fragment.app.DialogFragment;

import com.welvelix.common.ui.fragment.ThinkFragment;

public final class DialogShowRunnable implements Runnable {
    public final ThinkFragment fragment;
    public final DialogFragment dialog;
    public final String tag;

    @Override
    public final void run() {
        // The child fragment manager ties the dialog to the fragment rather than its activity. run
        // needs the fragment still attached, because getChildFragmentManager throws otherwise.
        dialog.show(fragment.getChildFragmentManager(), tag);
    }

    public DialogShowRunnable(ThinkFragment fragment, DialogFragment dialog, String tag) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.tag = tag;
    }
}
