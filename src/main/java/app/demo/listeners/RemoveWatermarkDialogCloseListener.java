/*
 * Dialog button listener that dismisses the clicked dialog and then finishes the stored
 * RemovewatermarkActivity, so the screen closes along with the dialog.
 */
package app.demo.listeners;

import android.content.DialogInterface;

import com.dalrivio.lite.demo.RemovewatermarkActivity;

public final class RemoveWatermarkDialogCloseListener implements DialogInterface.OnClickListener {

    public final RemovewatermarkActivity activity;

    public RemoveWatermarkDialogCloseListener(RemovewatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
