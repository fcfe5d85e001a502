package app.billing.inventory;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The purchases the user owns in Play: one-time products and subscriptions.
 */
public class Inventory {
    public final List<Purchase> inAppPurchases;
    public final List<Purchase> subsPurchases;

    /**
     * Keeps the given lists as they are; a null list stays null.
     */
    public Inventory(List<Purchase> inAppPurchases, List<Purchase> subsPurchases) {
        this.inAppPurchases = inAppPurchases;
        this.subsPurchases = subsPurchases;
    }
}
