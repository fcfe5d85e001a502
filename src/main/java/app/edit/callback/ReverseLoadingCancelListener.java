/*
 * Handles a cancel request on the reverse loading dialog by opening a confirmation alert from the
 * owner's activity. The alert has an empty title, the reverse_cancel message and no/yes buttons.
 */
package app.edit.callback;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.lite.R;

public final class ReverseLoadingCancelListener implements LoadingDialog.OnLoadingListener {
    /**
     * Supplies the activity used both as the dialog context and for looking up every string.
     */
    public final ReverseHandler owner;
    /**
     * Bound only to the yes button.
     */
    public final DialogInterface.OnClickListener onConfirm;

    public ReverseLoadingCancelListener(ReverseHandler owner, DialogInterface.OnClickListener onConfirm) {
        this.owner = owner;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onCancel() {
        // Negative button has no listener so it just closes the dialog; only the positive button
        // cancels, through onConfirm.
        SysAlertDialog.showAlertDialog(owner.mActivity, "", owner.mActivity.getString(R.string.reverse_cancel), owner.mActivity.getString(com.tapjoy.sdk.R.string.no), null, owner.mActivity.getString(com.tapjoy.sdk.R.string.yes), onConfirm);
    }
}
