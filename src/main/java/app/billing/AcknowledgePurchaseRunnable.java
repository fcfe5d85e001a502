/*
 * Builds the acknowledgement parameters for one token and hands them to the billing manager's
 * billingClient, with an AcknowledgeResultListener that carries the token and the given
 * SkuListener. PurchaseVerifyRunnable starts it on a new thread after a purchase's signature
 * checks out.
 */
package app.billing;

import java.util.Objects;

public final class AcknowledgePurchaseRunnable implements Runnable {
    public final BillingManager billingManager;
    public final String purchaseToken;
    public final BillingManager.SkuListener listener;

    @Override
    public final void run() {
        BillingManager billingManager = this.billingManager;
        String purchaseToken = this.purchaseToken;
        BillingManager.SkuListener listener = this.listener;
        Objects.requireNonNull(billingManager);
        AcknowledgeResultListener resultListener = new AcknowledgeResultListener(purchaseToken, listener);
        // The result listener is already built, but a null token stops here with
        // IllegalArgumentException before any request is made.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        g.b.a.a.a params = new g.b.a.a.a();
        params.a = purchaseToken;
        billingManager.billingClient.a(params, resultListener);
    }

    public AcknowledgePurchaseRunnable(BillingManager billingManager, String str, BillingManager.SkuListener skuListener) {
        this.billingManager = billingManager;
        this.purchaseToken = str;
        this.listener = skuListener;
    }
}
