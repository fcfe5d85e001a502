/*
 * Closes the draft rename dialog when a click arrives, handing the dialog its own host activity
 * for the dismissal.
 */
package app.ui.dialog.listener;

import android.view.View;

import com.melrilix.videoeditor.main.ui.dialog.DraftRenameDialogFragment;

public final class DraftRenameClickListener implements View.OnClickListener {

    public final DraftRenameDialogFragment dialog;

    public DraftRenameClickListener(DraftRenameDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The host activity goes to dismissSafely without a null check.
        dialog.dismissSafely(dialog.getHostActivity());
    }
}
