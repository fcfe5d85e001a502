/*
 * Acknowledges a batch of tokens on whatever thread runs it, sending one request per token to the
 * billing manager's billingClient, each with its own AcknowledgeLogListener.
 */
package app.billing;

import java.util.List;
import java.util.Objects;

public final class AcknowledgeUnackedRunnable implements Runnable {
    public final BillingManager billingManager;
    public final List purchaseTokens;

    @Override
    public final void run() {
        BillingManager billingManager = this.billingManager;
        List purchaseTokens = this.purchaseTokens;
        Objects.requireNonNull(billingManager);
        // Tokens go out in list order; a null token throws and abandons the rest of the list,
        // while requests for earlier tokens have already been sent.
        for (String token : (List<String>) purchaseTokens) {
            AcknowledgeLogListener listener = new AcknowledgeLogListener(token);
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            g.b.a.a.a params = new g.b.a.a.a();
            params.a = token;
            billingManager.billingClient.a(params, listener);
        }
    }

    public AcknowledgeUnackedRunnable(BillingManager billingManager, List list) {
        this.billingManager = billingManager;
        this.purchaseTokens = list;
    }
}
