/*
 * Handles a cancel tap on the export progress dialog by asking the user to confirm before anything
 * is stopped.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity;
import com.dalrivio.deluxe.multitrack.ui.HorizontalProgressDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.publik.R;

public final class ExportCancelListener implements
        HorizontalProgressDialog.onCancelClickListener {
    public final TrimMediaActivity activity;

    public ExportCancelListener(TrimMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // The title is empty. The no button does nothing, so the export keeps running. Only the
        // yes button passes the dialog and button index on to cancelExport.
        SysAlertDialog.showAlertDialog(activity, "",
                activity.getString(R.string.cancel_export),
                activity.getString(com.tapjoy.sdk.R.string.no), NoopDialogClickListener.instance,
                activity.getString(com.tapjoy.sdk.R.string.yes),
                (dialog, which) -> activity.cancelExport(dialog, which));
    }
}
