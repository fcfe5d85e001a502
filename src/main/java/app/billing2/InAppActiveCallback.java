/*
 * Reacts to the outcome of a pro in-app purchase status check. The active flag or the failure is
 * written to the shared logger at error level. In both cases the optional callback is then asked
 * to refresh the purchase state.
 */
package app.billing2;

import app.billing.PurchaseController;

public class InAppActiveCallback implements PurchaseController.PurchaseListener {

    public final LicenseController.PurchaseCallback listener;

    public InAppActiveCallback(LicenseController controller, LicenseController.PurchaseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isActive) {
        LicenseController.logger.error("handleIabProInAppPurchaseInfo isActive: " + isActive, null);
        if (listener != null) {
            listener.onPurchaseRefresh();
        }
    }

    @Override
    public void onError() {
        LicenseController.logger.error("handleIabProInAppPurchaseInfo: error", null);
        if (listener != null) {
            listener.onPurchaseRefresh();
        }
    }
}
