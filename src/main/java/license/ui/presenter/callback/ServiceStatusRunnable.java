/*
 * Reports a failed purchase query on the view. Progress is hidden first. ServiceUnavailable then
 * shows the service-unavailable message, and every other billing error shows the generic
 * query-failed message. Nothing happens when the presenter has no view.
 */
package license.ui.presenter.callback;

import app.billing.BillingManager;
import license.ui.view.LicenseUpgradeView;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

public final class ServiceStatusRunnable implements Runnable {
    public final LicenseUpgradePresenter.PresenterQueryCallback callback;
    public final BillingManager.BillingError errorCode;

    @Override
    public final void run() {
        LicenseUpgradePresenter presenter = this.callback.presenter;
        LicenseUpgradeView it = (LicenseUpgradeView) presenter.view;
        if (it != null) {
            it.hideProgress();
            if (this.errorCode == BillingManager.BillingError.ServiceUnavailable) {
                it.showServiceUnavailable();
            } else {
                it.showQueryFailed();
            }
        }

    }

    public ServiceStatusRunnable(LicenseUpgradePresenter.PresenterQueryCallback callback, BillingManager.BillingError errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }
}
