/*
 * Reports a Misc error to the query callback; InAppQueryResponseListener posts it through
 * mainHandler when the first query fails.
 */
package app.billing;

public final class NotifyErrorRunnable3 implements Runnable {
    public final BillingManager.QueryCallback callback;

    public NotifyErrorRunnable3(BillingManager.QueryCallback queryCallback) {
        this.callback = queryCallback;
    }

    @Override
    public final void run() {
        this.callback.onQueryError(BillingManager.BillingError.Misc);
    }
}
