package app.edit.callback;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.lite.R;

/**
 * Cancel hook for the reverse loading dialog that asks for confirmation instead of cancelling at
 * once.
 */
public final class ReverseLoadingCancelListener implements LoadingDialog.OnLoadingListener {
    public final ReverseHandler.ReverseExportListener handler;

    public ReverseLoadingCancelListener(ReverseHandler.ReverseExportListener reverseExportListener) {
        this.handler = reverseExportListener;
    }

    @Override
    public final void onCancel() {
        ReverseHandler.ReverseExportListener listener = this.handler;
        // Negative button has no listener so it just closes the dialog; only the positive button
        // cancels through onCancelConfirmed.
        SysAlertDialog.showAlertDialog(listener.owner.mActivity, "", listener.owner.mActivity.getString(R.string.reverse_cancel), listener.owner.mActivity.getString(com.tapjoy.sdk.R.string.no), null, listener.owner.mActivity.getString(com.tapjoy.sdk.R.string.yes), (dialogInterface, i) -> {
            listener.onCancelConfirmed(dialogInterface, i);
        });
    }
}
