/*
 * Reports a Misc error to the stored query callback through onQueryError when run; it holds no
 * other state.
 */
package app.billing;

public final class NotifyMiscErrorRunnable2 implements Runnable {
    public final BillingManager.QueryCallback callback;

    @Override
    public final void run() {
        this.callback.onQueryError(BillingManager.BillingError.Misc);
    }

    public NotifyMiscErrorRunnable2(BillingManager.QueryCallback queryCallback) {
        this.callback = queryCallback;
    }
}
