/*
 * Receives the result of a subscription purchase started from the upgrade screen. It follows the
 * same steps as InAppPurchaseCallback, but tracks under iab_sub events and passes a complete
 * purchase to LicenseUpgradePresenter.handleIabProSubPurchaseInfo. Errors map to view messages by
 * code and are tracked twice, with the scene and product type given at construction.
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

public class SubsPurchaseCallback implements BillingManager.PayCallback {
  public final LicenseUpgradePresenter presenter;
  public final String scene;
  public final IabProduct product;

  @Override public void onPurchaseSuccess(Purchase purchase) {

    // Returns before any tracking when the presenter's view is detached.
    LicenseUpgradeView view = (LicenseUpgradeView) presenter.view;
    if (view == null) {
      return;
    }

    EventTracker torEvent = EventTracker.getInstance();
    HashMap<String, Object> map = new HashMap<>();
    map.put("where", "from_upgrade_sub");
    torEvent.trackEvent("iab_sub_pay_complete", map);

    String finalOrderId = purchase.a();
    String finalSignature = PriceFormatter.getPurchaseSignature(purchase);
    String finalData = purchase.c();
    // Any null or empty value among the three rejects the purchase as invalid pay info; only when
    // all are present is it processed.
    if (TextUtils.isEmpty(finalOrderId)
        || TextUtils.isEmpty(finalSignature)
        || TextUtils.isEmpty(finalData)) {
      torEvent = EventTracker.getInstance();
      map = new HashMap<>();
      map.put("result", "failure");
      map.put("reason", "invalid_pay_info");
      torEvent.trackEvent("iab_sub_pay_result", map);
      view.showToast(view.getContext().getString(R.string.pay_failed));
    } else {
      torEvent = EventTracker.getInstance();
      map = new HashMap<>();
      map.put("result", "success");
      torEvent.trackEvent("iab_sub_pay_result", map);

      LicenseUpgradePresenter.logger.debug("==> IAB SUB PAY SUCCESSFULLY");
      LicenseUpgradePresenter.handleIabProSubPurchaseInfo(presenter, purchase);
    }
  }

  @Override public void onPurchaseError(int errorCode) {
    LicenseUpgradeView view = (LicenseUpgradeView) presenter.view;
    if (view == null) {
      return;
    }
    // Code 1 shows nothing, code 7 shows the invalid-subscription message, and any other code, for
    // example 6, shows the pay-failed text with " (6)" appended.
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
    torEvent.trackEvent("iab_sub_pay_result", map);

    EventTracker.getInstance()
        .trackEvent("IAP_Failed", new HashMap<String, Object>() {
          {
            put("purchase_scene", scene);
            // The type is read from the product rather than fixed, so only a ProSubs product is
            // tagged "subs".
            put("purchase_type",
                product.productType == IabProduct.ProductType.ProSubs ? "subs" : "inapp");
          }
        });
  }

  public SubsPurchaseCallback(
      LicenseUpgradePresenter presenter, String scene, IabProduct product) {
    this.presenter = presenter;
    this.scene = scene;
    this.product = product;
  }
}
