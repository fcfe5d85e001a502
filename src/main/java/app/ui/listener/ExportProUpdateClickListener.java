/*
 * Closes the export pro-update dialog through its host activity when a click arrives.
 */
package app.ui.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.main.ui.fragment.ExportProUpdateDialogFragment;

public final class ExportProUpdateClickListener implements View.OnClickListener {

    public final ExportProUpdateDialogFragment dialog;

    public ExportProUpdateClickListener(ExportProUpdateDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = dialog.getHostActivity();
        // With no host activity the click is ignored and the dialog stays open.
        if (activity != null) {
            dialog.dismissSafely(activity);
        }
    }
}
