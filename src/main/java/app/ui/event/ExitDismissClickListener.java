/*
 * Handles the dismiss button of MainActivity's exit and reminder dialog. A click closes the dialog
 * through dismissSafely with the dialog's host activity, and the activity itself stays open rather
 * than finishing.
 */
package app.ui.event;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.main.ui.activity.MainActivity;

public final class ExitDismissClickListener implements View.OnClickListener {
    
    public final MainActivity.ExitConfirmAndReminderDialogFragment dialog;
    
    public ExitDismissClickListener(final MainActivity.ExitConfirmAndReminderDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        final ThinkDialogFragment dlg = this.dialog;
        dlg.dismissSafely(dlg.getHostActivity());
        final MainActivity hostActivity = (MainActivity) dlg.getHostActivity();
    }
}
