/*
 * Turns the result of a billing price query into IabProduct entries for the upgrade screen. Each
 * configured item in productMap is matched by id against the returned price details. Subscriptions
 * carry their period and any free trial, one-time items get a lifetime period, and a configured
 * discount is copied over. The list is posted to the view through the main handler. After that,
 * the stored license and order info decide whether the presenter is told the license is inactive.
 * An error or an empty price map is passed to PriceLoadErrorCallback as an exception.
 */
package license.ui.presenter.callback;

import app.billing.BillingManager;
import app.billing.model.BillingPeriod;
import app.billing.model.IabConfig;
import app.billing.model.IabItem;
import app.billing.model.IabProduct;
import app.billing.model.InAppItem;
import app.billing.model.License;
import app.billing.model.LicenseType;
import app.billing.model.SubscriptionItem;
import license.ui.view.LicenseUpgradeView;
import app.support.ErrorHandler;
import app.fgservice.rom.PriceFormatter;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PriceQueryCallback implements BillingManager.PriceCallback {
  public final LicenseUpgradePresenter presenter;
  public final LicenseUpgradePresenter.ViewCallback errorCallback;
  /**
   * Configured items keyed by product id; the entry order of this map becomes the order of
   * products in the posted list.
   */
  public final Map<String, IabItem> productMap;
  public final IabConfig priceInfo;

  @Override public void onPriceError(BillingManager.BillingError error) {
    // The enum name becomes the message, for example "BillingError : ServiceUnavailable".
    Exception exception = new Exception("BillingError : " + error.name());
    ((PriceLoadErrorCallback) errorCallback).onIabItemsLoadFailed(exception);
  }

  @Override public void onPriceSuccess(Map<String, IabProduct.Detail> priceMap) {

    LicenseUpgradePresenter.logger.debug("=== onQueryPricesFinished ");

    // A null or empty price map skips all of this and falls through to the "Empty sku Price Info"
    // failure at the end.
    if (priceMap != null && priceMap.size() != 0) {
      List<IabProduct> productList = new ArrayList<>();

      for (Map.Entry<String, IabItem> entry : productMap.entrySet()) {
        String id = entry.getKey();
        IabItem item = entry.getValue();
        IabProduct.Detail price = priceMap.get(id);
        // A configured id with no returned price is reported together with all returned ids joined
        // by commas, e.g. ids a and b give "a,b,", and no product is built for it.
        if (price == null) {
          LicenseUpgradePresenter.logger.error(
              "Get null priceInfo from iabProductId: iabProductId",
              null
          );
          StringBuilder sb = new StringBuilder();

          for (String next : priceMap.keySet()) {
            sb.append(next).append(",");
          }

          ErrorHandler.getInstance()
              .reportException(
                  new IllegalStateException("Get null priceInfo from iabProductId: " + id + ", responseId: " + sb)
              );
        } else {
          IabProduct iabProduct = null;
          if (item instanceof SubscriptionItem) {
            iabProduct = new IabProduct(
                IabProduct.ProductType.ProSubs,
                id,
                    price
            );
            // Free-trial days are copied only when the item has a trial; otherwise hasFreeTrial
            // keeps whatever the constructor set.
            iabProduct.billingPeriod = ((SubscriptionItem) item).period;
            if (((SubscriptionItem) item).hasFreeTrial) {
              iabProduct.hasFreeTrial = true;
              iabProduct.freeTrialDays = ((SubscriptionItem) item).freeTrialDays;
            }
          } else if (item instanceof InAppItem) {
            iabProduct = new IabProduct(
                IabProduct.ProductType.ProInApp,
                id,
                    price
            );
            // One-time purchases get a LIFETIME period with a length of 0.
            iabProduct.billingPeriod = new BillingPeriod(BillingPeriod.PeriodUnit.LIFETIME, 0);
          }

          // A configured discount above 0.001 is shown with the product; 0 or near-zero shows none.
          if (iabProduct != null && item.discountPercent > 0.0010D) {
            // For example, 0.2 is copied as it is, while 0.0005 leaves discount unset.
            iabProduct.discount = item.discountPercent;
          }

          productList.add(iabProduct);
        }
      }
      PriceLoadErrorCallback loadCallback = (PriceLoadErrorCallback) errorCallback;
      Objects.requireNonNull(loadCallback);
      LicenseUpgradePresenter.logger.debug("==> loadPlayIabProductSku, onQueryIabProductSkuFinished");
      LicenseUpgradePresenter callbackPresenter = loadCallback.presenter;
      LicenseUpgradeView view = (LicenseUpgradeView) callbackPresenter.view;
      // The list is posted only when a view is attached, but the license check below runs either
      // way.
      if (view != null) {
        callbackPresenter.mainHandler.post(new PriceListUpdateRunnable(view, productList, priceInfo));
      }
      License license = presenter.licenseManager.loadLicense();
      // A pro license, or any existing order info, ends the method here without changing the
      // active state.
      if (license != null && (LicenseType.isPro(
          license.getType()) || presenter.iabManager.getOrderInfo() != null)) {
        return;
      }

      boolean updateAvailable;
      if (!PriceFormatter.isUpgradeAvailable()) {
        updateAvailable = false;
      } else {
        // appRef must be non-null here, or NullPointerException is thrown.
        Objects.requireNonNull(PriceFormatter.appRef);
        updateAvailable = true;
      }

      // Only when an upgrade is available is the license marked inactive; otherwise the method
      // ends without touching it.
      if (updateAvailable) {
        presenter.setLicenseActive(false);
        return;
      }
      return;
    }

    Exception ex = new Exception("Empty sku Price Info");
    ((PriceLoadErrorCallback) errorCallback).onIabItemsLoadFailed(ex);
  }

  public PriceQueryCallback(
      LicenseUpgradePresenter presenter, LicenseUpgradePresenter.ViewCallback errorCallback,
      Map<String, IabItem> productMap, IabConfig priceInfo
  ) {
    this.presenter = presenter;
    this.errorCallback = errorCallback;
    this.productMap = productMap;
    this.priceInfo = priceInfo;
  }
}
