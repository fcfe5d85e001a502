/*
 * Handles the answer of a purchase query. A failure notifies onQueryFailed. A returned license is
 * checked for a valid purchase state and, when valid, saved through the controller's license
 * manager before the listener is told to refresh.
 */
package app.billing2;

import app.billing.PurchaseController;
import app.billing.model.SubscriptionLicense;

public class QueryPurchaseCallback implements PurchaseController.ProductQueryListener{

    public final LicenseController.PurchaseCallback listener;
    public final LicenseController manager;

    public QueryPurchaseCallback(LicenseController controller, LicenseController.PurchaseCallback listener){
        this.manager = controller;
        this.listener = listener;
    }

    @Override
    public void onError() {
        LicenseController.logger.error("====> Query user purchase failed", null);
        if (listener != null) {
            listener.onQueryFailed();
        }
    }

    @Override
    public void onSuccess(SubscriptionLicense license) {
        LicenseController.logger.debug("====> Query user purchase Success");
        // Logs the license end date next to the current epoch milliseconds so the two can be
        // compared in the log.
        LicenseController.logger.error(license.endDate + " " + System.currentTimeMillis(), null);
        if(license.purchaseStateValid){
            manager.licenseManager.saveLicense(license);
            if (listener != null) {
                listener.onQueryFailed();
                listener.onPurchaseRefresh();
            }
        } else {
            LicenseController.logger.error("Pro subs is invalid now", null);
            // An invalid license is not saved; the listener is notified without any license
            // update.
            if (listener != null) {
                listener.onQueryFailed();
                listener.onPurchaseSucceeded();
            }
        }
    }
}
