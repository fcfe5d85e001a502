/*
 * Dialog button handler that ends the picture editor activity and then dismisses the dialog;
 * finish() only schedules destruction, so the dismiss still runs.
 */
package app.picture;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.demo.picture.EditPictureActivity;

public final class PictureFinishDialogListener implements DialogInterface.OnClickListener {
    public final EditPictureActivity activity;

    public PictureFinishDialogListener(EditPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        dialog.dismiss();
    }
}
