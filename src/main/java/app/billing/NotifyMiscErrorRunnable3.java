/*
 * Passes a Misc error to the price callback's onPriceError when run; the callback is fixed at
 * construction.
 */
package app.billing;

public final class NotifyMiscErrorRunnable3 implements Runnable {
    public final BillingManager.PriceCallback callback;

    @Override
    public final void run() {
        this.callback.onPriceError(BillingManager.BillingError.Misc);
    }

    public NotifyMiscErrorRunnable3(BillingManager.PriceCallback priceCallback) {
        this.callback = priceCallback;
    }
}
