/*
 * Handles the dismiss button of MainActivityNew's exit and reminder dialog. A click only closes
 * the dialog via dismissSafely, passing its host activity; unlike the exit button, it leaves the
 * app running.
 */
package app.ui.event;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

public final class ExitDismissNewClickListener implements View.OnClickListener {
    
    public final MainActivityNew.ExitConfirmAndReminderDialogFragment dialog;
    
    public ExitDismissNewClickListener(final MainActivityNew.ExitConfirmAndReminderDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        final ThinkDialogFragment dlg = this.dialog;
        dlg.dismissSafely(dlg.getHostActivity());
        final MainActivityNew hostActivity = (MainActivityNew) dlg.getHostActivity();
    }
}
