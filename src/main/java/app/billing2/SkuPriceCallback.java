/*
 * Turns the prices returned by the billing manager into IabProduct entries for each configured
 * item, then hands the list to the load handler's callback together with requestType. Price errors
 * and an empty price map are reported to the same handler as failures. Once the list is delivered,
 * the stored license is checked. If there is none, or it is not pro and the pro store holds no
 * order, the user's inventory is queried in non-delayed mode, or the UI listener is told the
 * network is unavailable.
 */
package app.billing2;

import android.os.SystemClock;

import app.billing.BillingManager;
import app.billing.model.BillingPeriod;
import app.billing.model.IabProduct;
import app.billing.model.IabItem;
import app.billing.model.InAppItem;
import app.billing.model.License;
import app.billing.model.LicenseType;
import app.billing.model.SubscriptionItem;
import app.support.ErrorHandler;
import app.support.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the product list from the loaded prices, then checks the user's inventory
 * when no pro license is present.
 */
public class SkuPriceCallback implements BillingManager.PriceCallback{

    public final Map<String, IabItem> skuDetails;
    /**
     * Typed as PurchaseMarker but always cast to IabItemsLoadHandler in this class, so it must be
     * that handler or the casts throw ClassCastException.
     */
    public final LicenseController.PurchaseMarker billingListener;
    public final LicenseController.PurchaseCallback uiListener;
    public final int requestType;
    public final LicenseController manager;

    public SkuPriceCallback(LicenseController controller, LicenseController.PurchaseMarker billingListener, Map<String, IabItem> skuDetails,
                     int requestType, LicenseController.PurchaseCallback listener){
        this.manager = controller;
        this.skuDetails = skuDetails;
        this.requestType = requestType;
        this.billingListener = billingListener;
        this.uiListener = listener;
    }

    @Override
    public void onPriceError(BillingManager.BillingError error) {
        ((IabItemsLoadHandler) billingListener).onFailure(new Exception("BillingError : "+error.name()));
    }

    @Override
    public void onPriceSuccess(Map<String, IabProduct.Detail> priceInfos) {

        if(priceInfos == null || priceInfos.size() == 0){
            ((IabItemsLoadHandler) billingListener).onFailure(new Exception("empty sku PriceInfos"));
        } else {
            List<IabProduct> products = new ArrayList<>();

            // The loop walks the configured items, not the returned prices, so prices for unknown
            // ids are ignored and a configured id without a price is skipped.
            for (Map.Entry<String, IabItem> entry : skuDetails.entrySet()) {
                String iabProductId = entry.getKey();
                IabItem info = entry.getValue();
                IabProduct.Detail priceInfo = priceInfos.get(iabProductId);
                IabProduct item = null;

                if (priceInfo == null) {
                    LicenseController.logger.error("Get null priceInfo from iabProductId: " +
                            "iabProductId", null);

                    // Collects every id the billing response did carry, comma-separated with a
                    // trailing comma, so the report shows what came back instead.
                    StringBuilder sb = new StringBuilder();
                    for(String key : priceInfos.keySet()){
                        sb.append(key).append(",");
                    }
                    IllegalStateException e = new IllegalStateException(
                            "Get null priceInfo from iabProductId: " +
                            iabProductId + ", responseId: " + sb.toString()
                    );
                    ErrorHandler.getInstance().report(e);
                    continue;
                }

                // Subscriptions copy their billing period and, only when a free trial is flagged,
                // the trial length; in-app items get a lifetime period of length 0.
                if (info instanceof SubscriptionItem) {
                    item = new IabProduct(IabProduct.ProductType.ProSubs, iabProductId, priceInfo);
                    SubscriptionItem subInfo = (SubscriptionItem) info;
                    item.billingPeriod = subInfo.period;
                    if (subInfo.hasFreeTrial) {
                        item.hasFreeTrial = true;
                        item.freeTrialDays = subInfo.freeTrialDays;
                    }
                } else if (info instanceof InAppItem) {
                    item = new IabProduct(IabProduct.ProductType.ProInApp, iabProductId, priceInfo);
                    item.billingPeriod = new BillingPeriod(BillingPeriod.PeriodUnit.LIFETIME, 0);
                }

                // Only discounts above 0.001 are given to the product, so an unset discount of 0
                // shows none.
                if (item != null && info.discountPercent > 0.001) {
                    item.discount = info.discountPercent;
                }

                products.add(item);
            }

            IabItemsLoadHandler marker = (IabItemsLoadHandler) billingListener;
            LicenseController.PurchaseCallback callback = marker.callback;
            if (callback != null) {
                callback.onPurchaseCanceled();
                marker.callback.onSkuListLoaded(products, requestType);
            }

            License license = manager.licenseManager.loadLicense();
            // For example, a stored non-pro license with no order info still triggers the query,
            // while any pro license, or a saved order, skips it.
            if(license == null ||
                    (!LicenseType.isPro(license.getType()) && manager.proStore.getOrderInfo() == null)){
                if (!AndroidUtils.isNetworkAvailable(manager.appContext)) {
                    if (uiListener != null) {
                        uiListener.onNetworkUnavailable();
                    }
                } else {
                    // With delayed set to false, a successful result is routed at once and a query
                    // error is only logged.
                    long startTime = SystemClock.elapsedRealtime();
                    manager.iabManager.querySubscriptionDetailsWhenReady(new InventoryDelayCallback(manager, startTime, false, uiListener));
                }
            }
        }
    }
}
