package app.kit.license.ui.callback;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.welvelix.license.ui.adapter.BaseIabItemAdapter;

/**
 * The product list's click listener; a clicked row starts the purchase on the upgrade screen it holds.
 */
public class LicenseUpgradeCallback implements BaseIabItemAdapter.ItemClickListener {

    /**
     * A strong reference, so the screen stays reachable for as long as this listener is.
     */
    public final ProLicenseUpgradeActivity activity;

    public LicenseUpgradeCallback(ProLicenseUpgradeActivity activity) {
        this.activity = activity;
    }
}
