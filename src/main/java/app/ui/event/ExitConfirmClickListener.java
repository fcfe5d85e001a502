/*
 * Handles the exit button of MainActivity's exit dialog by dismissing it, finishing the host
 * activity and then passing that activity to SdkEntry.onExitApp.
 */
package app.ui.event;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.activity.MainActivity;

public final class ExitConfirmClickListener implements View.OnClickListener {
    
    public final MainActivity.ExitConfirmAndReminderDialogFragment dialog;
    
    public ExitConfirmClickListener(final MainActivity.ExitConfirmAndReminderDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        final ThinkDialogFragment dlg = this.dialog;
        dlg.dismissSafely(dlg.getHostActivity());
        final MainActivity hostActivity = (MainActivity) dlg.getHostActivity();
        hostActivity.finish();
        // onExitApp runs after finish() has been requested, so it receives an activity that is
        // already finishing.
        SdkEntry.onExitApp(hostActivity);
    }
}
