/*
 * Decides, after an inventory query, whether to restore an existing pro purchase or start a new
 * one for the chosen product. Every outcome is posted on the controller's handler with a delay
 * that brings it to at least two seconds after startTime, and the listener's retry callback fires
 * before anything else. For an in-app product, the first in-app purchase is handed to
 * handleInappPurchase; for a subscription, the first subscription purchase goes to
 * handleSubPurchase. An empty list of the matching kind starts the purchase flow with the stored
 * activity and sku.
 */
package app.billing2;

import android.app.Activity;
import android.os.SystemClock;

import app.billing.BillingManager;
import app.billing.inventory.Inventory;
import app.billing.model.IabProduct;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Handles the user's inventory no earlier than two seconds after the query started;
 * an owned product is handled, otherwise the purchase is started.
 */
public class ProInventoryCallback implements BillingManager.QueryCallback{

    public final LicenseController.PurchaseCallback listener;
    public final IabProduct product;
    public final Activity activity;
    public final String sku;
    public final long startTime;
    public final LicenseController manager;

    public ProInventoryCallback(LicenseController controller, long startTime,
                         LicenseController.PurchaseCallback listener, IabProduct product,
                         Activity activity, String skuId){
        this.manager = controller;
        this.startTime = startTime;
        this.listener = listener;
        this.product = product;
        this.activity = activity;
        this.sku = skuId;
    }

    @Override
    public void onQueryError(BillingManager.BillingError error) {
        LicenseController.logger.debug("failed to get user inventory");

        long lastMil = getRemainingDelay();
        manager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onRetry();

                    // ServiceUnavailable maps to onQueryDone, and any other billing error maps to
                    // onNetworkCheck.
                    if(error == BillingManager.BillingError.ServiceUnavailable){
                        listener.onQueryDone();
                    } else {
                        listener.onNetworkCheck();
                    }
                }
            }
        }, lastMil);
    }

    @Override
    public void onQuerySuccess(Inventory inventory) {

        long lastMil = getRemainingDelay();
        manager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(listener != null){
                    listener.onRetry();
                }

                // A null inventory stops here after onRetry, so neither a restore nor a new
                // purchase is started.
                if(inventory == null){
                    LicenseController.logger.debug("user inventory should not be null");
                    return;
                }

                List<Purchase> inAppPurchases = inventory.inAppPurchases;
                List<Purchase> subsPurchases = inventory.subsPurchases;
                // Only the list matching the product's type is checked. An owned subscription does
                // not stop an in-app purchase from starting, and a product of any other type does
                // nothing.
                if(product.productType == IabProduct.ProductType.ProInApp){
                    if (inAppPurchases != null && inAppPurchases.size() > 0) {
                        LicenseController.handleInappPurchase(manager, inAppPurchases.get(0), listener);
                    } else {
                        LicenseController.startPurchase(manager, activity, product, sku, listener);
                    }
                } else if(product.productType == IabProduct.ProductType.ProSubs){
                    if (subsPurchases != null && subsPurchases.size() > 0) {
                        LicenseController.handleSubPurchase(manager, subsPurchases.get(0), listener);
                    } else {
                        LicenseController.startPurchase(manager, activity, product, sku, listener);
                    }
                }
            }
        }, lastMil);
    }

    /**
     * For example, if the query returns 1200 ms after startTime, the result is posted 800 ms
     * later; past 2000 ms the delay is 0.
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
