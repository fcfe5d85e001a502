/*
 * Reports a Misc error to the stored price callback through onPriceError when run; it holds no
 * other state.
 */
package app.billing;

public final class NotifyMiscErrorRunnable implements Runnable {
    public final BillingManager.PriceCallback callback;

    @Override
    public final void run() {
        this.callback.onPriceError(BillingManager.BillingError.Misc);
    }

    public NotifyMiscErrorRunnable(BillingManager.PriceCallback priceCallback) {
        this.callback = priceCallback;
    }
}
