package app.edit.callback;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.lite.R;

/**
 * Same cancel confirmation as the other reverse loading listener, but for the alternate reverse
 * export listener.
 */
public final class ReverseLoadingCancelAltListener implements LoadingDialog.OnLoadingListener {
    public final ReverseHandler.AltReverseExportListener handler;

    public ReverseLoadingCancelAltListener(ReverseHandler.AltReverseExportListener altReverseExportListener) {
        this.handler = altReverseExportListener;
    }

    @Override
    public final void onCancel() {
        ReverseHandler.AltReverseExportListener listener = this.handler;
        // Declining only closes the prompt; confirming goes to onCancelConfirmed on the alternate
        // listener.
        SysAlertDialog.showAlertDialog(listener.owner.mActivity, "", listener.owner.mActivity.getString(R.string.reverse_cancel), listener.owner.mActivity.getString(com.tapjoy.sdk.R.string.no), null, listener.owner.mActivity.getString(com.tapjoy.sdk.R.string.yes), (dialogInterface, i) -> {
            listener.onCancelConfirmed(dialogInterface, i);
        });
    }
}
