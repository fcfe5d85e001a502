/*
 * Clears the stored downgrade state when the user picks this option in the license-downgraded
 * dialog, then closes the dialog.
 */
package license.ui.dialog.click;

import android.content.DialogInterface;

import app.billing.LicenseManager;

import com.welvelix.license.ui.dialog.LicenseDialogs.LicenseDowngradedDialogFragment;

public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final LicenseDowngradedDialogFragment dialogFragment;

    public ResetClickListener(LicenseDowngradedDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LicenseDowngradedDialogFragment fragment = this.dialogFragment;
        // Writes downgrade type 0 through the LicenseManager obtained for the fragment's context;
        // the dialog is dismissed only after this save call returns.
        LicenseManager.getInstance(fragment.getContext()).saveDowngradeType(0);
        fragment.dismiss();
    }
}
