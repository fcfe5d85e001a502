/*
 * Runs after a purchase inventory query. It hides progress and routes the first owned purchase to
 * the matching presenter handler. One-time purchases take priority over subscriptions. When there
 * are neither, the view's subscription option is set from the flag passed in.
 */
package license.ui.presenter.callback;

import app.billing.inventory.Inventory;
import license.ui.view.LicenseUpgradeView;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.List;

public final class InventoryCheckRunnable implements Runnable {
    public final LicenseUpgradePresenter.PresenterQueryCallback callback;
    public final Inventory inventory;
    public final boolean subsFlag;

    @Override
    public final void run() {
        // Does nothing when the presenter's view is gone; otherwise hideProgress runs before any
        // inventory check, including when the inventory is null.
        LicenseUpgradePresenter thiz = this.callback.presenter;
        LicenseUpgradeView it = (LicenseUpgradeView) thiz.view;
        if (it != null) {
            it.hideProgress();
            if (this.inventory == null) {
                LicenseUpgradePresenter.logger.debug("user inventory should not be null");
            } else {
                List inAppPurchases = this.inventory.inAppPurchases;
                // Only the first purchase in the list is handled, and a non-empty in-app list
                // means subscriptions are not checked at all.
                if (inAppPurchases != null && inAppPurchases.size() > 0) {
                    LicenseUpgradePresenter.logger.debug("==> go to handleIabProInAppPurchaseInfo");
                    LicenseUpgradePresenter.handleIabProInAppPurchaseInfo(thiz, (Purchase) inAppPurchases.get(0));
                } else {
                    List subsPurchases = this.inventory.subsPurchases;
                    if (subsPurchases != null && subsPurchases.size() > 0) {
                        LicenseUpgradePresenter.logger.debug("==> go to SubsPurchases check handleIabProSubPurchaseInfo");
                        LicenseUpgradePresenter.handleIabProSubPurchaseInfo(thiz, (Purchase) subsPurchases.get(0));
                    } else {
                        // Reached only when both purchase lists are null or empty.
                        it.setSubsEnabled(this.subsFlag);
                    }
                }
            }
        }

    }

    public InventoryCheckRunnable(LicenseUpgradePresenter.PresenterQueryCallback callback, Inventory inventory, boolean subsFlag) {
        this.callback = callback;
        this.inventory = inventory;
        this.subsFlag = subsFlag;
    }
}
