/*
 * Handles a failed load of purchasable items: it logs the error, sends an iab_items_load_result
 * analytics event with the failure reason, and then reports back to the purchase callback.
 */
package app.billing2;

import java.util.HashMap;

import app.support.analytics.EventTracker;

public class IabItemsLoadHandler implements LicenseController.PurchaseMarker {
    public final LicenseController iabManager;
    public final LicenseController.PurchaseCallback callback;

    public IabItemsLoadHandler(LicenseController iabManager, LicenseController.PurchaseCallback callback) {
        this.iabManager = iabManager;
        this.callback = callback;
    }

    public void onFailure(Exception exception) {
        LicenseController.logger.error("load pab iab items sku failed, error ", exception);

        {
            // add this analytics record
            EventTracker eventTracker = EventTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("result", "failure");
            // getMessage() may return null, and then the reason entry is stored as null.
            params.put("reason", exception.getMessage());
            eventTracker.sendEvent("iab_items_load_result", params);
        }
        // Posted to iabManager.handler, so the callback methods run on that handler's thread
        // rather than on the thread reporting the failure. A null callback is skipped.
        iabManager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPurchaseCanceled();
                    callback.onPurchaseStarted();
                }
            }
        });
    }
}
