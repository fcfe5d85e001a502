/*
 * Replaces the products shown by the upgrade view; PriceQueryCallback posts it to the presenter's
 * main handler once prices have loaded.
 */
package license.ui.presenter.callback;

import app.billing.model.IabConfig;
import license.ui.view.LicenseUpgradeView;

import java.util.List;

public final class PriceListUpdateRunnable implements Runnable {
    public final LicenseUpgradeView view;
    public final List priceList;
    public final IabConfig priceInfo;

    @Override
    public final void run() {
        // The old list is cleared before the new products and config are shown, in that order on
        // each run.
        this.view.clearPriceList();
        this.view.showPriceList(this.priceList, this.priceInfo);
    }

    public PriceListUpdateRunnable(LicenseUpgradeView view, List priceList, IabConfig priceInfo) {
        this.view = view;
        this.priceList = priceList;
        this.priceInfo = priceInfo;
    }
}
