/*
 * Handles an inventory query result on the developer screen. Errors are only logged. On success,
 * the first subscription purchase, if its state qualifies, is handed to the activity's billing
 * manager for a purchase-state query with a listener that does nothing. Whether that query runs
 * now, waits for setup or is refused depends on the billing client's state.
 */
package app.ui.listeners.developer;

import com.android.billingclient.api.Purchase;
import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

import app.support.ThLog;
import app.billing.BillingManager;
import app.billing.inventory.Inventory;

import java.util.List;

public class BillingInventoryCallback implements BillingManager.QueryCallback {
    public final DeveloperActivity activity;

    public BillingInventoryCallback(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryError(BillingManager.BillingError error) {
        DeveloperActivity.logger.error("onQueryError = " + error, null);
    }

    @Override
    public void onQuerySuccess(Inventory inventory) {
        ThLog logger = DeveloperActivity.logger;
        logger.info("onQueryInventoryFinished");
        if (inventory != null) {
            List<Purchase> list = inventory.subsPurchases;
            if (list != null && list.size() > 0) {
                // Only the first subscription purchase is examined; a null or empty list ends the
                // callback with nothing done.
                Purchase purchase = list.get(0);
                // Only a purchase whose state maps to 1 is consumed.
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    // Reached when purchaseState is absent (optInt then gives 1) or has any value
                    // other than 4; a state of 4 maps to 2 and stops before this point.
                    BillingManager billing = activity.billing;
                    NoOpInventoryListener listener = NoOpInventoryListener.INSTANCE;
                    // A client whose setup failed or which was disposed cannot query, so the
                    // purchase is dropped after an error log.
                    if (billing.clientState != BillingManager.ClientState.SetupFailed
                            && billing.clientState != BillingManager.ClientState.Disposed) {
                        // Inited and SettingUp defer the query; SetupSucceeded runs it now; any
                        // other state falls through and does nothing.
                        if (billing.clientState != BillingManager.ClientState.Inited
                                && billing.clientState != BillingManager.ClientState.SettingUp) {
                            if (billing.clientState == BillingManager.ClientState.SetupSucceeded) {
                                billing.queryPurchaseState(purchase, listener);
                            }
                        } else {
                            // Remember the purchase so it is consumed once setup completes.
                            BillingManager.LOG.debug("IabHelper is not setup, do query after setup complete");
                            // There is a single pending slot, so a second deferral before setup
                            // completes replaces the first purchase and listener.
                            billing.pendingPurchase = purchase;
                            billing.pendingPurchaseListener = listener;
                        }
                    } else {
                        BillingManager.LOG.error("queryPrice failed, mIabClientState: " + billing.clientState, null);
                        logger.info("onConsumeFinished result = false");
                    }
                }
            }
        }
    }
}
