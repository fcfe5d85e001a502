/*
 * Handles the reply to a single acknowledgement request: logs success or failure with the token,
 * then logs the boolean outcome once more.
 */
package app.billing;

import app.support.ThLog;
import app.util.helpers.GeneralHelpers;

import java.util.Objects;

public final class AcknowledgeResultListener implements g.b.a.a.b {
    public final String token;
    public final BillingManager.SkuListener listener;

    @Override
    public final void f(g.b.a.a.i_2 billingResult) {
        String token = this.token;
        BillingManager.SkuListener skuListener = this.listener;
        if (billingResult.a_10 == 0) {
            GeneralHelpers.sendConcatenatedStrings("AcknowledgePurchase success, token:", token, BillingManager.LOG);
        } else {
            ThLog thLog = BillingManager.LOG;
            StringBuilder newBuilderWithString = GeneralHelpers.newBuilderWithString("AcknowledgePurchase failed: ");
            newBuilderWithString.append(billingResult.a_10);
            newBuilderWithString.append(", token: ");
            newBuilderWithString.append(token);
            thLog.error(newBuilderWithString.toString(), null);
        }
        // success is true only for a zero a_10 code, the same test as the branch above.
        boolean success = false;
        if (billingResult.a_10 == 0) {
            success = true;
        }
        // The cast requires the listener to be a NoopAcknowledgeListener, or ClassCastException is
        // thrown; a null one fails requireNonNull. The listener is never called, so the outcome
        // only reaches the log.
        Objects.requireNonNull((NoopAcknowledgeListener) skuListener);
        BillingManager.LOG.error("Acknowledge purchase: " + token + " result: " + success, null);
    }

    public AcknowledgeResultListener(String token, BillingManager.SkuListener skuListener) {
        this.token = token;
        this.listener = skuListener;
    }
}
