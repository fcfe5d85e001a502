/*
 * Receives the result of an inventory query and routes the first owned purchase to the
 * controller's in-app or subscription handler. In delayed mode, every outcome is posted to the
 * controller's handler so that it runs no sooner than two seconds after startTime, and the
 * listener's login callback fires first. The non-delayed path handles a success at once and only
 * logs an error. In-app purchases take precedence over subscriptions, and only the first element
 * of either list is used.
 */
package app.billing2;

import android.os.SystemClock;

import app.billing.BillingManager;
import app.billing.inventory.Inventory;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Handles the user's inventory; when delayed, the result is shown no earlier than
 * two seconds after the query started.
 */
public class InventoryDelayCallback implements BillingManager.QueryCallback{

    public final LicenseController.PurchaseCallback listener;
    public final boolean delayed;
    /**
     * Taken from SystemClock.elapsedRealtime(), the same clock getRemainingDelay reads, so
     * wall-clock changes do not skew the delay.
     */
    public final long startTime;
    public final LicenseController manager;

    public InventoryDelayCallback(LicenseController controller,
                           long startTime, boolean delayed, LicenseController.PurchaseCallback listener){
        this.manager = controller;
        this.startTime = startTime;
        this.delayed = delayed;
        this.listener = listener;
    }

    @Override
    public void onQueryError(BillingManager.BillingError error) {
        LicenseController.logger.debug("failed to get user inventory");

        // When not delayed, an error is only logged and no listener method runs.
        if(delayed){
            long lastMil = getRemainingDelay();
            manager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.onLoginRequired();

                        // ServiceUnavailable ends the query through onQueryDone; every other error
                        // kind leads to onNetworkCheck.
                        if(error == BillingManager.BillingError.ServiceUnavailable){
                            listener.onQueryDone();
                        } else {
                            listener.onNetworkCheck();
                        }
                    }
                }
            }, lastMil);
        }
    }

    @Override
    public void onQuerySuccess(Inventory inventory) {

        if(delayed){
            long lastMil = getRemainingDelay();
            manager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(listener != null){
                        listener.onLoginRequired();
                    }

                    // The null check comes after onLoginRequired, so the listener is still
                    // notified when no inventory arrives.
                    if(inventory == null){
                        LicenseController.logger.debug("user inventory should not be null");
                        return;
                    }

                    List<Purchase> inAppPurchases = inventory.inAppPurchases;
                    List<Purchase> subsPurchases = inventory.subsPurchases;
                    if (inAppPurchases != null && inAppPurchases.size() > 0) {
                        LicenseController.logger.debug("====> go to handleIabProInAppPurchaseInfo");
                        LicenseController.handleInappPurchase(manager, inAppPurchases.get(0), listener);
                    } else if (subsPurchases != null && subsPurchases.size() > 0) {
                        LicenseController.logger.debug("====> go to SubsPurchases check handleIabProSubPurchaseInfo");
                        LicenseController.handleSubPurchase(manager, subsPurchases.get(0), listener);
                    } else if (listener != null){
                        listener.onDismiss();
                    }
                }
            }, lastMil);
        }
        
        else if (inventory == null) {
            LicenseController.logger.debug("failed to get user inventory");

        } else {

            // Same routing as the delayed branch, but with no empty-inventory callback: when both
            // lists are empty, nothing is reported.
            List<Purchase> inAppPurchases = inventory.inAppPurchases;
            List<Purchase> subsPurchases = inventory.subsPurchases;

            if (inAppPurchases != null && inAppPurchases.size() > 0) {
                LicenseController.logger.debug("====> go to handleIabProInAppPurchaseInfo");
                LicenseController.handleInappPurchase(manager, inAppPurchases.get(0), listener);
            } else if (subsPurchases != null && subsPurchases.size() > 0) {
                LicenseController.logger.debug("====> go to SubsPurchases check handleIabProSubPurchaseInfo");
                LicenseController.handleSubPurchase(manager, subsPurchases.get(0), listener);
            }
        }
    }

    /**
     * Returns how long to wait so that the posted work lands two seconds after startTime. For
     * example, 500 ms elapsed gives 1500, while 2500 ms elapsed gives 0 and the work is posted to
     * run as soon as possible.
     */
    public final long getRemainingDelay() {
        long duration = SystemClock.elapsedRealtime() - startTime;
        if(duration < 2000){
            return 2000 - duration;
        } else {
            return 0;
        }
    }
}
