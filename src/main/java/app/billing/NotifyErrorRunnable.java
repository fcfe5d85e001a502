/*
 * Reports a Misc error to the query callback; PurchaseHistoryResponseListener posts it through
 * mainHandler on a non-zero code.
 */
package app.billing;

public final class NotifyErrorRunnable implements Runnable {
    public final BillingManager.QueryCallback callback;

    @Override
    public final void run() {
        this.callback.onQueryError(BillingManager.BillingError.Misc);
    }

    public NotifyErrorRunnable(BillingManager.QueryCallback queryCallback) {
        this.callback = queryCallback;
    }
}
