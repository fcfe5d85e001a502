/*
 * Collects product details across a chain of queries and fills the billing manager's skuCache:
 * each reply is appended to allSkuDetails, and while pendingParams still holds entries the next
 * one is removed and queried with this same pair of lists. After the last reply every collected
 * entry becomes a cached IabProduct.Detail, and the price callback is notified through
 * mainHandler.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import app.billing.model.IabProduct;

import java.util.List;
import java.util.Objects;

public final class SkuDetailsResponseListener implements g.b.a.a.q_2 {
    public final BillingManager billingManager;
    public final List allSkuDetails;
    public final BillingManager.PriceCallback callback;
    public final List pendingParams;

    @Override
    public final void d(g.b.a.a.i_2 billingResult, List list) {
        BillingManager billingManager = this.billingManager;
        BillingManager.PriceCallback priceCallback = this.callback;
        List allSkuDetails = this.allSkuDetails;
        List pendingParams = this.pendingParams;
        Objects.requireNonNull(billingManager);
        // A non-zero code posts NotifyMiscErrorRunnable4 and a null list posts MiscTaskRunnable;
        // either ends the chain, and entries gathered so far are not cached.
        if (billingResult.a_10 != 0) {
            billingManager.mainHandler.post(new NotifyMiscErrorRunnable4(priceCallback));
        } else if (list == null) {
            billingManager.mainHandler.post(new MiscTaskRunnable(priceCallback));
        } else {
            BillingManager.LOG.debug("skuDetailsList :" + list);
            allSkuDetails.addAll(list);
            if (pendingParams.size() > 0) {
                // Removing the head before querying keeps each parameter set from being sent
                // twice; the shared lists carry the state into the next listener.
                g.b.a.a.p_2 skuParams = (g.b.a.a.p_2) pendingParams.get(0);
                pendingParams.remove(0);
                billingManager.querySkuDetails(skuParams, pendingParams, allSkuDetails, priceCallback);
                return;
            }
            BillingManager.LOG.debug("Get IAB SkuDetailInfos count: " + allSkuDetails.size());
            for (SkuDetails skuDetails : (List<SkuDetails>) allSkuDetails) {
                IabProduct.PriceInfo priceInfo = new IabProduct.PriceInfo();
                priceInfo.currencyCode = skuDetails.b.optString("price_currency_code");
                // Price is micros divided by one million, so 4990000 becomes 4.99; a missing field
                // gives 0.
                priceInfo.price = ((double) skuDetails.b.optLong("price_amount_micros")) / 1000000.0d;
                IabProduct.Detail productInfo = new IabProduct.Detail(priceInfo, skuDetails);
                // Entries with an empty a() key are not cached.
                if (!TextUtils.isEmpty(skuDetails.a())) {
                    billingManager.skuCache.put(skuDetails.a(), productInfo);
                }
            }
            billingManager.mainHandler.post(new NotifyProductsLoadedRunnable(billingManager, priceCallback));
        }
    }

    public SkuDetailsResponseListener(BillingManager billingManager, BillingManager.PriceCallback priceCallback, List list, List list2) {
        this.billingManager = billingManager;
        this.callback = priceCallback;
        this.allSkuDetails = list;
        this.pendingParams = list2;
    }
}
