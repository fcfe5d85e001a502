/*
 * Closes the draft operation dialog when a click arrives, handing the dialog its own host activity
 * for the dismissal.
 */
package app.ui.dialog.listener;

import android.view.View;

import com.melrilix.videoeditor.main.ui.dialog.DraftOperateFragment;

public final class DraftOperateClickListener implements View.OnClickListener {

    public final DraftOperateFragment dialog;

    public DraftOperateClickListener(DraftOperateFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The host activity goes to dismissSafely without a null check.
        dialog.dismissSafely(dialog.getHostActivity());
    }

}
