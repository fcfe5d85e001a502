/*
 * Second stage of the purchase query: combines the purchases from the earlier query with those
 * from this one into an Inventory, posts it to the query callback through mainHandler, and then
 * sends every purchase whose record is not marked acknowledged to a new thread for
 * acknowledgement.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import app.billing.inventory.Inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PurchaseHistoryResponseListener implements g.b.a.a.m_2 {
    public final BillingManager billingManager;
    public final g.b.a.a.i_2 billingResult;
    public final BillingManager.QueryCallback callback;
    public final List purchases;

    @Override
    public final void a(g.b.a.a.i_2 result, List list) {
        BillingManager billingManager = this.billingManager;
        g.b.a.a.i_2 billingResult = this.billingResult;
        BillingManager.QueryCallback queryCallback = this.callback;
        List purchases = this.purchases;
        Objects.requireNonNull(billingManager);
        // The error check reads the result stored from the earlier query; on a non-zero code the
        // callback gets a Misc error and nothing is acknowledged.
        if (billingResult.a_10 != 0) {
            billingManager.mainHandler.post(new NotifyErrorRunnable(queryCallback));
            return;
        }
        final Inventory purchaseHistory = new Inventory(list, purchases);
        billingManager.mainHandler.post(() -> queryCallback.onQuerySuccess(purchaseHistory));
        ArrayList<String> unacknowledgedTokens = new ArrayList<>();
        for (Purchase purchase : (List<Purchase>) purchases) {
            // optBoolean defaults to true, so a purchase with no acknowledged key counts as
            // acknowledged and is skipped.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                unacknowledgedTokens.add(purchase.c());
            }
        }
        for (Purchase purchase : (List<Purchase>) list) {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                unacknowledgedTokens.add(purchase.c());
            }
        }
        // One thread handles the whole batch; with no unacknowledged purchases no thread starts.
        if (unacknowledgedTokens.size() > 0) {
            new Thread(new AcknowledgeUnackedRunnable(billingManager, unacknowledgedTokens)).start();
        }
    }

    public PurchaseHistoryResponseListener(BillingManager billingManager, g.b.a.a.i_2 billingResult, BillingManager.QueryCallback queryCallback, List list) {
        this.billingManager = billingManager;
        this.billingResult = billingResult;
        this.callback = queryCallback;
        this.purchases = list;
    }
}
