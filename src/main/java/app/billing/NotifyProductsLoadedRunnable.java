/*
 * Passes billingManager.skuCache to onPriceSuccess; the field is read when run executes, so
 * entries SkuDetailsResponseListener added before posting are included.
 */
package app.billing;

public final class NotifyProductsLoadedRunnable implements Runnable {
    public final BillingManager billingManager;
    public final BillingManager.PriceCallback callback;

    @Override
    public final void run() {
        BillingManager billingManager = this.billingManager;
        this.callback.onPriceSuccess(billingManager.skuCache);
    }

    public NotifyProductsLoadedRunnable(BillingManager billingManager, BillingManager.PriceCallback priceCallback) {
        this.billingManager = billingManager;
        this.callback = priceCallback;
    }
}
