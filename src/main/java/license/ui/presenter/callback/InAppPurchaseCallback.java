/*
 * Receives the result of a one-time (in-app) pro purchase started from the upgrade screen. On
 * success the completion is tracked, and the values from purchase.a(),
 * PriceFormatter.getPurchaseSignature and purchase.c() are checked. A complete purchase goes to
 * LicenseUpgradePresenter.handleIabProInAppPurchaseInfo, and an incomplete one shows a failure
 * toast. Errors are mapped to a view message by code and tracked under two events, one tagged with
 * the scene and product given at construction.
 */
package license.ui.presenter.callback;

import android.text.TextUtils;

import app.billing.BillingManager;
import app.billing.model.IabProduct;
import license.ui.view.LicenseUpgradeView;
import app.support.tracking.EventTracker;
import app.fgservice.rom.PriceFormatter;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.R;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.HashMap;
import java.util.Map;

public class InAppPurchaseCallback implements BillingManager.PayCallback {
  public final LicenseUpgradePresenter presenter;
  public final String scene;
  public final IabProduct product;

  @Override public void onPurchaseSuccess(Purchase purchase) {

    // Exits early when the presenter has no attached view, so nothing is tracked or processed for
    // a detached screen.
    LicenseUpgradeView view = (LicenseUpgradeView) presenter.view;
    if (view == null) {
      return;
    }

    EventTracker torEvent = EventTracker.getInstance();
    HashMap<String, Object> map = new HashMap<>();
    map.put("where", "from_upgrade_pro");
    torEvent.trackEvent("iab_inapp_pay_complete", map);
    String finalOrderId = purchase.a();
    String finalSignature = PriceFormatter.getPurchaseSignature(purchase);
    String finalData = purchase.c();
    // All three values must be non-empty; a single null or empty value counts as invalid pay info,
    // and the purchase is not passed to the presenter.
    if (TextUtils.isEmpty(finalOrderId)
        || TextUtils.isEmpty(finalSignature)
        || TextUtils.isEmpty(finalData)) {
      torEvent = EventTracker.getInstance();
      map = new HashMap<>();
      map.put("result", "failure");
      map.put("reason", "invalid_pay_info");
      torEvent.trackEvent("iab_inapp_pay_result", map);
      view.showToast(view.getContext().getString(R.string.pay_failed));
    } else {
      torEvent = EventTracker.getInstance();
      map = new HashMap<>();
      map.put("result", "success");
      torEvent.trackEvent("iab_inapp_pay_result", map);
      LicenseUpgradePresenter.handleIabProInAppPurchaseInfo(presenter, purchase);
    }
  }

  @Override public void onPurchaseError(int errorCode) {
    LicenseUpgradeView view = (LicenseUpgradeView) presenter.view;
    if (view == null) {
      return;
    }
    // Code 1 shows nothing, code 7 shows the invalid-subscription message, and any other code, for
    // example 3, shows the pay-failed text followed by " (3)". Tracking below runs for every code.
    switch (errorCode) {
      // no message for code 1
      case 1:
        break;
      case 7:
        view.showInvalidSubs();
        break;
      // other error
      default:
        view.showToast(view.getContext().getString(R.string.pay_failed) + " (" + errorCode + ")");
    }

    // track failed
    EventTracker torEvent = EventTracker.getInstance();
    Map<String, Object> map = new HashMap<>();
    map.put("result", "failure");
    map.put("reason", String.valueOf(errorCode));
    torEvent.trackEvent("iab_inapp_pay_result", map);

    // purchase_type is "subs" only for a ProSubs product; every other product type is reported as
    // "inapp".
    EventTracker.getInstance()
        .trackEvent("IAP_Failed", new HashMap<String, Object>() {
          {
            put("purchase_scene", scene);
            put("purchase_type",
                product.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
          }
        });
  }

  public InAppPurchaseCallback(
      LicenseUpgradePresenter presenter, String scene, IabProduct product) {
    this.presenter = presenter;
    this.scene = scene;
    this.product = product;
  }
}
