/*
 * A purchase update listener with no behaviour of its own, shared through one instance.
 */
package app.ui.listeners.developer;

import app.billing.BillingManager;

public final class NoOpInventoryListener implements BillingManager.PurchaseUpdateListener {

    public static final NoOpInventoryListener INSTANCE = new NoOpInventoryListener();
}
