/*
 * Receives the result of querying the user's pro subscription and updates the view to match. A
 * valid purchase state saves the license and shows pro as activated. Otherwise any available
 * license info is shown, and without it the subscription is reported invalid.
 */
package license.ui.presenter.callback;

import app.billing.PurchaseController;
import app.billing.model.SubscriptionLicense;
import license.ui.view.LicenseUpgradeView;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

public class ProSubsQueryCallback implements PurchaseController.ProductQueryListener {
  public final LicenseUpgradePresenter presenter;
  public final LicenseUpgradeView view;

  @Override public void onError() {
    LicenseUpgradePresenter.logger.error("==> Query user purchase failed", null);
    // Uses the view passed in at construction rather than the presenter's current view, and does
    // not check it for null.
    view.hideLoading();
  }

  @Override public void onSuccess(SubscriptionLicense license) {

    LicenseUpgradePresenter.logger.debug("==> Query user purchase Success");
    LicenseUpgradeView v = (LicenseUpgradeView) presenter.view;
    if (v == null) {
      return;
    }
    if (license.purchaseStateValid) {

      // The license is saved before any view call, so it is stored whatever the view does next.
      presenter.licenseManager.saveLicense(license);

      v.hideLoading();
      v.showProActivated();
    } else {
      if (license.isLicenseInfoAvailable) {
        v.hideLoading();
        v.showLicenseInfo(license.licenseInfo);
      } else {
        LicenseUpgradePresenter.logger.error("Pro subs is invalid now", null);
        v.hideLoading();
        v.showInvalidSubs();
      }
    }
  }

  public ProSubsQueryCallback(LicenseUpgradePresenter presenter, LicenseUpgradeView view) {
    this.presenter = presenter;
    this.view = view;
  }
}
