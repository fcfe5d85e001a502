/*
 * Logs the outcome of one acknowledgement request for a stored token, writing a success line or an
 * error line to BillingManager.LOG; AcknowledgeUnackedRunnable creates one for each token it
 * sends.
 */
package app.billing;

import app.support.ThLog;
import app.util.helpers.GeneralHelpers;

public final class AcknowledgeLogListener implements g.b.a.a.b {
    public final String token;

    @Override
    public final void f(g.b.a.a.i_2 billingResult) {
        String token = this.token;
        // A zero a_10 code is read as success; any other value is logged as an error together with
        // the code and the token.
        if (billingResult.a_10 == 0) {
            GeneralHelpers.sendConcatenatedStrings("AcknowledgePurchase success, token: ", token, BillingManager.LOG);
            return;
        }
        ThLog thLog = BillingManager.LOG;
        StringBuilder newBuilderWithString = GeneralHelpers.newBuilderWithString("AcknowledgePurchase failed: ");
        newBuilderWithString.append(billingResult.a_10);
        newBuilderWithString.append(", token :");
        newBuilderWithString.append(token);
        thLog.error(newBuilderWithString.toString(), null);
    }

    public AcknowledgeLogListener(String token) {
        this.token = token;
    }
}
