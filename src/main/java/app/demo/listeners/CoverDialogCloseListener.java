/*
 * Dialog button listener that dismisses the dialog that was clicked and then finishes the stored
 * CoverActivity.
 */
package app.demo.listeners;

import android.content.DialogInterface;

import com.dalrivio.lite.demo.CoverActivity;

public final class CoverDialogCloseListener implements DialogInterface.OnClickListener {

    public final CoverActivity activity;

    public CoverDialogCloseListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CoverActivity currentActivity = activity;
        // The dialog is dismissed before finish, so it is closed before the activity's window goes
        // away.
        dialog.dismiss();
        currentActivity.finish();
    }
}
