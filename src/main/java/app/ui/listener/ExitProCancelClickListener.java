/*
 * Cancel handler for the exit prompt on the upgrade flow: it closes the prompt, then calls its
 * dismissActivity.
 */
package app.ui.listener;

import android.view.View;

import com.melrilix.videoeditor.main.ui.fragment.ExitProDialogFragment;

public final class ExitProCancelClickListener implements View.OnClickListener {

    public final ExitProDialogFragment dialog;

    public ExitProCancelClickListener(ExitProDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.dismissActivity();
    }
}
