/*
 * Opens the pro upgrade screen from the license-downgraded dialog and then dismisses it; the click
 * handling matches OpenUpgradeClickListener step for step, with the constructor placed after
 * onClick.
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

public final class StartUpgradeClickListener implements DialogInterface.OnClickListener {
    /**
     * Fragment that supplies both the Activity used to start the upgrade screen and the dialog to
     * dismiss.
     */
    public final LicenseDowngradedDialogFragment dialogFragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LicenseDowngradedDialogFragment fragment = this.dialogFragment;
        Activity activity = fragment.getActivity();
        Class<ProLicenseUpgradeActivity> upgradeClass;
        // The upgrade screen class is set only when PriceFormatter.isUpgradeAvailable is true, and
        // appRef is checked first, so a null appRef throws NullPointerException.
        if (!PriceFormatter.isUpgradeAvailable()) {
            upgradeClass = null;
        } else {
            Objects.requireNonNull((MainApplication.MainApplicationHolder) PriceFormatter.appRef);
            upgradeClass = ProLicenseUpgradeActivity.class;
        }
        Intent intent = new Intent(activity, upgradeClass);
        // Without a host activity nothing is launched, yet the fragment is still dismissed.
        if (activity != null) {
            activity.startActivity(intent);
        }

        fragment.dismiss();
    }

    public StartUpgradeClickListener(LicenseDowngradedDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
