/*
 * Receives the result of a subscription payment. On success, it checks the purchase's order id,
 * product id and token, then either passes the purchase to handleSubPurchase or reports a
 * pay_failed message. On error, it maps the billing response code to a listener call. Each path
 * records analytics events tagged with the result, and the error path also records an IAP_Failed
 * event with the purchase scene and product type.
 */
package app.billing2;

import android.text.TextUtils;

import app.billing.BillingManager;
import app.billing.model.IabProduct;
import app.support.analytics.EventTracker;
import app.fgservice.rom.PriceFormatter;
import com.android.billingclient.api.Purchase;
import com.dalrivio.lite.R;

import java.util.HashMap;

public class SubPurchaseListener implements BillingManager.PayCallback{

    public final LicenseController.PurchaseCallback listener;
    public final IabProduct product;
    public final String scene;
    public final LicenseController manager;

    public SubPurchaseListener(LicenseController controller,
                        LicenseController.PurchaseCallback listener, String scene, IabProduct product){
        this.manager = controller;
        this.listener = listener;
        this.scene = scene;
        this.product = product;
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        // The complete event is recorded before validation, so it fires even when the payment data
        // turns out to be invalid.
        EventTracker.getInstance().track("iab_sub_pay_complete", new HashMap<String, Object>() {{
            put("where", "from_upgrade_sub");
        }});

        String orderId = purchase.a();
        String iabProductId = PriceFormatter.getProductId(purchase);
        String purchaseToken = purchase.c();

        // All three values must be non-empty. TextUtils.isEmpty treats null and empty strings
        // alike, so a purchase missing any of them is counted as a failure with reason
        // invalid_pay_info.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iabProductId) || TextUtils.isEmpty(purchaseToken)) {
            EventTracker.getInstance().track("iab_sub_pay_result", new HashMap<String, Object>() {{
                put("result", "failure");
                put("reason", "invalid_pay_info");
            }});

            if (listener != null) {
                String errorMsg = manager.appContext.getString(R.string.pay_failed);
                listener.onPurchaseError(errorMsg);
            }

        } else {

            EventTracker.getInstance().track("iab_sub_pay_result", new HashMap<String, Object>() {{
                put("result", "success");
            }});

            LicenseController.logger.debug("======> IAB SUB PAY SUCCESSFULLY");
            LicenseController.handleSubPurchase(manager, purchase, listener);
        }
    }

    @Override
    public void onPurchaseError(int response) {
        // 7: item already owned, 1: canceled by the user
        if (response == 7) {
            if (listener != null) {
                listener.onPurchaseSucceeded();
            }
        } else if (response != 1) {
            if (listener != null) {
                String errorMsg = manager.appContext.getString(R.string.pay_failed) + " (" + response + ")";
                listener.onPurchaseError(errorMsg);
            }
        }

        // Both failure events are recorded for every error code, including 7 and 1.
        EventTracker.getInstance().track("iab_sub_pay_result", new HashMap<String, Object>() {{
            put("result", "failure");
            put("reason", String.valueOf(response));
        }});

        EventTracker.getInstance().track("IAP_Failed", new HashMap<String, Object>() {{
            put("purchase_scene", scene);
            put("purchase_type", product.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
        }});
    }
}
