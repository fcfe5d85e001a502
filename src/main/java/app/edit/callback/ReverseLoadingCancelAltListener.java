/*
 * When the reverse loading dialog is cancelled, this asks the user to confirm with a yes/no alert
 * built on the owner's activity. The alert's message is the reverse_cancel string and its title is
 * empty.
 */
package app.edit.callback;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.lite.R;

public final class ReverseLoadingCancelAltListener implements LoadingDialog.OnLoadingListener {
    public final ReverseHandler owner;
    /**
     * Runs when the user picks yes; this class never calls it otherwise.
     */
    public final DialogInterface.OnClickListener onConfirm;

    public ReverseLoadingCancelAltListener(ReverseHandler owner, DialogInterface.OnClickListener onConfirm) {
        this.owner = owner;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onCancel() {
        // Declining only closes the prompt; confirming goes to onConfirm.
        SysAlertDialog.showAlertDialog(owner.mActivity, "", owner.mActivity.getString(R.string.reverse_cancel), owner.mActivity.getString(com.tapjoy.sdk.R.string.no), null, owner.mActivity.getString(com.tapjoy.sdk.R.string.yes), onConfirm);
    }
}
