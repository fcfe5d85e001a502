/*
 * Receives the outcome of processing a one-time pro purchase. If the presenter has a view
 * attached, it shows pro as activated. Both callbacks log at error level and end in the same
 * showProActivated call; isActive only appears in the log.
 */
package license.ui.presenter.callback;

import app.billing.PurchaseController;
import license.ui.view.LicenseUpgradeView;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

public class PurchaseStateCallback implements PurchaseController.PurchaseListener {
    @Override
    public void onResult(boolean isActive) {
        LicenseUpgradePresenter.logger.error("handleIabProInAppPurchaseInfo isActive: " + isActive, null);
        LicenseUpgradeView it = (LicenseUpgradeView) presenter.view;
        if (it != null) it.showProActivated();
    }

    @Override
    public void onError() {
        LicenseUpgradePresenter.logger.error("handleIabProInAppPurchaseInfo: error", null);
        LicenseUpgradeView it = (LicenseUpgradeView) presenter.view;
        if (it != null) it.showProActivated();

    }

    public final LicenseUpgradePresenter presenter;

    public PurchaseStateCallback(LicenseUpgradePresenter presenter) {
        this.presenter = presenter;
    }
}
