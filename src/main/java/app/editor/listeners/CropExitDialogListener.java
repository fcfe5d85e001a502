/*
 * Handles the positive button of the crop exit dialog by closing it, recording a pending back
 * action and asking the ad helper to run.
 */
package app.editor.listeners;

import android.content.DialogInterface;

import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;
import app.ads.PendingAction;

public final class CropExitDialogListener implements DialogInterface.OnClickListener {
    public final CropActivity activity;

    public CropExitDialogListener(CropActivity activity) { this.activity = activity; }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set before showAdsIfNeeded so the action is already in place when that call runs.
        activity.pendingAction = PendingAction.BACK;
        activity.adHelper.showAdsIfNeeded();
    }
}
