/*
 * Click handler that opens the pro license upgrade screen through ProLicenseUpgradeActivity.start,
 * passing the stored AEDetailActivity and the fixed tag "ae_details"; the clicked view is ignored.
 */
package app.ae.listeners;

import android.view.View;

import com.dalrivio.lite.ae.AEDetailActivity;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

public final class AEDetailUpgradeListener implements View.OnClickListener {

    public final AEDetailActivity activity;

    public AEDetailUpgradeListener(AEDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ProLicenseUpgradeActivity.start(activity, "ae_details");
    }
}
