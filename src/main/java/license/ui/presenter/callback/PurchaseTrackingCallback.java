/*
 * Logs whether tracking a user purchase succeeded or failed; nothing else happens on either
 * outcome, and the presenter given to the constructor is not kept.
 */
package license.ui.presenter.callback;

import app.billing.PurchaseController;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

public class PurchaseTrackingCallback implements PurchaseController.PurchaseTrackListener {

  @Override public void onSuccess() {
    LicenseUpgradePresenter.logger.debug("==> Track user purchase success");
  }

  @Override public void onError() {
    LicenseUpgradePresenter.logger.error("==> Track user purchase failed", null);
  }

  public PurchaseTrackingCallback(LicenseUpgradePresenter presenter) {
  }
}
