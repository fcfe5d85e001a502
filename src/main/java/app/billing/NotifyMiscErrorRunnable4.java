/*
 * Reports a Misc error to the price callback; SkuDetailsResponseListener posts it through
 * mainHandler when a result code is non-zero.
 */
package app.billing;

public final class NotifyMiscErrorRunnable4 implements Runnable {
    public final BillingManager.PriceCallback callback;

    public NotifyMiscErrorRunnable4(BillingManager.PriceCallback priceCallback) {
        this.callback = priceCallback;
    }

    @Override
    public final void run() {
        this.callback.onPriceError(BillingManager.BillingError.Misc);
    }
}
