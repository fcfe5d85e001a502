package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity$5;
import com.dalrivio.deluxe.multitrack.ui.HorizontalProgressDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.publik.R;

/**
 * Asks for confirmation before cancelling an export instead of stopping it at once.
 */
public final class ExportCancelListener implements
        HorizontalProgressDialog.onCancelClickListener {
    public final TrimMediaActivity$5 owner;

    public ExportCancelListener(TrimMediaActivity$5 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        // Choosing no does nothing; choosing yes hands the dialog to the owner's cancelExport. The
        // title is left empty.
        SysAlertDialog.showAlertDialog(owner.this$0, "",
                owner.this$0.getString(R.string.cancel_export),
                owner.this$0.getString(com.tapjoy.sdk.R.string.no), NoopDialogClickListener.instance,
                owner.this$0.getString(com.tapjoy.sdk.R.string.yes),
                (dialog, which) -> owner.cancelExport(dialog, which));
    }
}
