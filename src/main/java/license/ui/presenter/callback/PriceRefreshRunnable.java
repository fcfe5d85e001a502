/*
 * Resets the price area after a failed item load. When the presenter still has a view, its price
 * list is cleared and the general price info is shown instead.
 */
package license.ui.presenter.callback;

import license.ui.view.LicenseUpgradeView;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

public final class PriceRefreshRunnable implements Runnable {
    public final PriceLoadErrorCallback callback;

    @Override
    public final void run() {
        LicenseUpgradePresenter presenter = this.callback.presenter;
        LicenseUpgradeView it = (LicenseUpgradeView) presenter.view;
        if (it != null) {
            it.clearPriceList();
            it.showPriceInfo();
        }

    }

    public PriceRefreshRunnable(PriceLoadErrorCallback callback) {
        this.callback = callback;
    }
}
