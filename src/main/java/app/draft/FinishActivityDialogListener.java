/*
 * Dialog button handler that closes the dialog and then ends the draft activity, whichever button
 * was pressed.
 */
package app.draft;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.demo.draft.DraftActivity;

/**
 * 关闭对话框并结束DraftActivity
 *
 */
public final class FinishActivityDialogListener implements DialogInterface.OnClickListener {
    public final DraftActivity activity;

    public FinishActivityDialogListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before finish() so it is not still showing when the activity's
        // window goes away.
        dialog.dismiss();
        activity.finish();
    }
}
