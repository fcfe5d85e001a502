/*
 * First stage of a two-stage purchase query: on a zero a_10 code it starts a follow-up query of
 * type "inapp" and hands this stage's list to PurchaseHistoryResponseListener, which combines both
 * lists; on any other code the callback gets a Misc error through mainHandler.
 */
package app.billing;

import java.util.List;
import java.util.Objects;

public final class InAppQueryResponseListener implements g.b.a.a.m_2 {
    public final BillingManager billingManager;
    public final BillingManager.QueryCallback callback;
    public final g.b.a.a.e_2 billingClient;

    @Override
    public final void a(g.b.a.a.i_2 billingResult, List list) {
        BillingManager billingManager = this.billingManager;
        BillingManager.QueryCallback queryCallback = this.callback;
        g.b.a.a.e_2 billingClient = this.billingClient;
        Objects.requireNonNull(billingManager);
        if (billingResult.a_10 != 0) {
            billingManager.mainHandler.post(new NotifyErrorRunnable3(queryCallback));
            return;
        }
        // The type string is set on the builder's a field before the builder is wrapped in o_2 and
        // passed to billingClient.d.
        g.b.a.a.o_2.a builder = new g.b.a.a.o_2.a();
        builder.a = "inapp";
        billingClient.d(new g.b.a.a.o_2(builder), new PurchaseHistoryResponseListener(billingManager, billingResult, queryCallback, list));
    }

    public InAppQueryResponseListener(BillingManager billingManager, BillingManager.QueryCallback queryCallback, g.b.a.a.e_2 billingClient) {
        this.billingManager = billingManager;
        this.callback = queryCallback;
        this.billingClient = billingClient;
    }
}
