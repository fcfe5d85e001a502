/*
 * Handles a button press in the license-downgraded dialog by opening the pro upgrade screen and
 * then closing the dialog. The target class comes from PriceFormatter's upgrade check, and the
 * host activity is read from the fragment at click time.
 */
package license.ui.dialog.click;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.fgservice.rom.PriceFormatter;

import com.welvelix.license.ui.dialog.LicenseDialogs.LicenseDowngradedDialogFragment;
import com.melrilix.videoeditor.application.MainApplication;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import java.util.Objects;

public final class OpenUpgradeClickListener implements DialogInterface.OnClickListener {
    /**
     * Dialog fragment that supplies the host activity for the launch and is dismissed after every
     * click.
     */
    public final LicenseDowngradedDialogFragment dialogFragment;

    public OpenUpgradeClickListener(LicenseDowngradedDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LicenseDowngradedDialogFragment fragment = this.dialogFragment;
        Activity activity = fragment.getActivity();
        Class<ProLicenseUpgradeActivity> upgradeClass;
        // ProLicenseUpgradeActivity is targeted only when PriceFormatter reports an upgrade is
        // available; before that, requireNonNull throws NullPointerException if appRef is null.
        if (!PriceFormatter.isUpgradeAvailable()) {
            upgradeClass = null;
        } else {
            Objects.requireNonNull((MainApplication.MainApplicationHolder) PriceFormatter.appRef);
            upgradeClass = ProLicenseUpgradeActivity.class;
        }
        Intent intent = new Intent(activity, upgradeClass);
        // getActivity returns null once the fragment is detached, so the launch is skipped then,
        // but the dismiss below still runs.
        if (activity != null) {
            activity.startActivity(intent);
        }

        fragment.dismiss();
    }
}
