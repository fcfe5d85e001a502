/*
 * Handles the exit button of MainActivityNew's exit dialog. It dismisses the dialog, sends the
 * "exit_app" event and then finishes the host activity.
 */
package app.ui.event;

import android.view.View;

import app.support.tracking.EventTracker;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

public final class ExitConfirmAppClickListener implements View.OnClickListener {
    
    public final MainActivityNew.ExitConfirmAndReminderDialogFragment dialog;
    
    public ExitConfirmAppClickListener(final MainActivityNew.ExitConfirmAndReminderDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        final ThinkDialogFragment dlg = this.dialog;
        dlg.dismissSafely(dlg.getHostActivity());
        // The host is read again after the dismiss, and the cast requires the dialog to be hosted
        // by a MainActivityNew.
        final MainActivityNew hostActivity = (MainActivityNew) dlg.getHostActivity();
        EventTracker.getInstance().sendEvent("exit_app", null);
        hostActivity.finish();
    }
}
