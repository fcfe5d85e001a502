/*
 * Receives purchase updates and routes them to the billing manager's pending payCallback through
 * mainHandler: errors go straight to onPurchaseError, and a successful update is checked by
 * PurchaseVerifyRunnable.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;

public final class PurchasesUpdatedListener implements g.b.a.a.n_2 {
    public final BillingManager billingManager;

    public PurchasesUpdatedListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void e(g.b.a.a.i_2 billingResult, List list) {
        BillingManager billingManager = this.billingManager;
        Objects.requireNonNull(billingManager);
        int responseCode = billingResult.a_10;
        BillingManager.LOG.debug("PurchasesUpdatedListener responseCode: " + responseCode);
        // A non-zero code or a null list is an error; with no pending callback the update is
        // dropped.
        if (responseCode != 0 || list == null) {
            BillingManager.PayCallback payCallback = billingManager.payCallback;
            if (payCallback != null) {
                billingManager.mainHandler.post(() -> payCallback.onPurchaseError(responseCode));
                // Clearing payCallback after posting means each pending callback gets at most one
                // result, and the posted lambda keeps its own reference.
                billingManager.payCallback = null;
                return;
            }
            return;
        }
        Purchase purchase = null;
        // Only the first purchase is verified; an empty list leaves purchase null, which
        // PurchaseVerifyRunnable reports as error 6.
        if (list.size() > 0) {
            purchase = (Purchase) list.get(0);
        }
        BillingManager.PayCallback payCallback2 = billingManager.payCallback;
        if (payCallback2 != null) {
            billingManager.mainHandler.post(new PurchaseVerifyRunnable(billingManager, purchase, payCallback2, responseCode));
            billingManager.payCallback = null;
        }
    }
}
