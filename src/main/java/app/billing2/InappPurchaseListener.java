/*
 * Handles the outcome of a one-time billing payment. It turns the outcome into caller callback
 * events and analytics events. On a success with valid identifiers it hands the purchase to
 * LicenseController.handleInappPurchase, which stores the order, tracks it and saves the license.
 * The controller, caller callback, scene label and product are fixed at construction and read on
 * each result. The callback may be null, and every use of it is guarded.
 */
package app.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dalrivio.lite.R;

import app.billing.BillingManager;
import app.billing.model.IabProduct;
import app.fgservice.rom.PriceFormatter;
import app.support.tracking.EventTracker;

import java.util.HashMap;

public class InappPurchaseListener implements BillingManager.PayCallback {
    public final LicenseController controller;
    public final LicenseController.PurchaseCallback callback;
    public final String purchaseScene;
    public final IabProduct product;

    public InappPurchaseListener(final LicenseController controller, final LicenseController.PurchaseCallback callback, final String purchaseScene, final IabProduct product) {
        this.controller = controller;
        this.callback = callback;
        this.purchaseScene = purchaseScene;
        this.product = product;
    }

    @Override
    public void onPurchaseError(final int errorCode) {
        // Code 7 is reported to the caller as a success, not as an error.
        if (errorCode == 7) {
            if (this.callback != null) {
                this.callback.onPurchaseSucceeded();
            }
        } else if (errorCode != 1 && this.callback != null) {
            this.callback.onPurchaseError(this.controller.appContext.getString(R.string.pay_failed) + " (" + errorCode + ")");
        }
        // Both failure events are logged for every code, including 7, which the caller was just
        // told succeeded.
        final EventTracker instance = EventTracker.getInstance();
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("result", "failure");
        hashMap.put("reason", String.valueOf(errorCode));
        instance.logEvent("iab_inapp_pay_result", hashMap);
        final EventTracker instance2 = EventTracker.getInstance();
        final HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
        hashMap2.put("purchase_scene", this.purchaseScene);
        // Only ProSubs products are labeled "subs"; every other product type is labeled "inapp".
        final boolean proSubs = this.product.productType == IabProduct.ProductType.ProSubs;
        hashMap2.put("purchase_type", (proSubs ? "subs" : "inapp"));
        instance2.logEvent("IAP_Failed", hashMap2);
    }

    @Override
    public void onPurchaseSuccess(final Purchase purchaseInfo) {
        final EventTracker completeTracker = EventTracker.getInstance();
        final HashMap<String, Object> completeParams = new HashMap<String, Object>();
        completeParams.put("where", "from_upgrade_pro");
        completeTracker.logEvent("iab_inapp_pay_complete", completeParams);
        final String orderId = purchaseInfo.a();
        final String itemId = PriceFormatter.getProductItemId(purchaseInfo);
        final String payId = purchaseInfo.c();
        // All three identifiers must be non-empty. A single empty value logs an invalid_pay_info
        // failure and stops before the success event and before any license handling.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(payId)) {
            final EventTracker instance = EventTracker.getInstance();
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("result", "failure");
            hashMap.put("reason", "invalid_pay_info");
            instance.logEvent("iab_inapp_pay_result", hashMap);
            if (this.callback != null) {
                this.callback.onPurchaseError(this.controller.appContext.getString(R.string.pay_failed));
            }
            return;
        }
        final EventTracker resultTracker = EventTracker.getInstance();
        final HashMap<String, Object> resultParams = new HashMap<String, Object>();
        resultParams.put("result", "success");
        resultTracker.logEvent("iab_inapp_pay_result", resultParams);
        // handleInappPurchase repeats this emptiness check, so the purchase always passes it here
        // and goes on to storing and verifying the order.
        LicenseController.handleInappPurchase(controller, purchaseInfo, this.callback);
    }
}
