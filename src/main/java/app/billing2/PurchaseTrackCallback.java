/*
 * Logs the outcome of tracking a user purchase, success or failure, through the controller's
 * shared logger at error level with no throwable attached.
 */
package app.billing2;

import app.billing.PurchaseController;

public class PurchaseTrackCallback implements PurchaseController.PurchaseTrackListener {

    public PurchaseTrackCallback(LicenseController controller){

    }

    @Override
    public void onSuccess() {
        LicenseController.logger.error("====> Track user purchase success", null);
    }

    @Override
    public void onError() {
        LicenseController.logger.error("====> Track user purchase failed", null);
    }
}
