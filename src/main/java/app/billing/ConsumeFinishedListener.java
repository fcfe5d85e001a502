/*
 * Receives the reply to a consume request and logs through DeveloperActivity's logger whether the
 * a_10 code was zero; the stored purchase is kept but not read here.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

import app.ui.listeners.developer.NoOpInventoryListener;

import java.util.Objects;

public final class ConsumeFinishedListener implements g.b.a.a.k_2 {
    public final BillingManager.PurchaseUpdateListener listener;
    public final Purchase purchase;

    @Override
    public final void g(g.b.a.a.i_2 billingResult, String str) {
        boolean z;
        BillingManager.PurchaseUpdateListener purchaseUpdateListener = this.listener;
        if (billingResult.a_10 != 0) {
            z = false;
        } else {
            z = true;
        }
        // The listener must be a NoOpInventoryListener or the cast throws; it is checked for null
        // but never called.
        Objects.requireNonNull((NoOpInventoryListener) purchaseUpdateListener);
        DeveloperActivity.logger.info("onConsumeFinished result = " + z);
    }

    public ConsumeFinishedListener(BillingManager.PurchaseUpdateListener purchaseUpdateListener, Purchase purchase) {
        this.listener = purchaseUpdateListener;
        this.purchase = purchase;
    }
}
