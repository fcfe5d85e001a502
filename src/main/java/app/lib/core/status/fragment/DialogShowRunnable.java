package app.lib.core.status.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Shows a dialog in a fragment's child fragment manager once the fragment is resumed.
 */
public final class DialogShowRunnable implements Runnable {
    public final Fragment host;
    public final DialogFragment dialog;
    public final String tag;

    public DialogShowRunnable(Fragment host, DialogFragment dialog, String tag) {
        this.host = host;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The child manager ties the dialog to host. show commits a transaction, which throws
        // IllegalStateException once host's state is saved. This is why it only runs once the
        // fragment is resumed.
        dialog.show(host.getChildFragmentManager(), tag);
    }
}
