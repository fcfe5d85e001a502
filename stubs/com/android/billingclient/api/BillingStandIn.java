package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing Library: the store of this machine. It lists every product the
 * app asks for (in-app at 19.99 USD, subscriptions at 4.99 USD) and owns no purchase, so each
 * purchase flow ends as cancelled by the user and each restore finds nothing. Only a test may put a
 * purchase into it with addPurchase.
 */
public final class BillingStandIn {
    public static final String CURRENCY = "USD";
    public static final long INAPP_PRICE_MICROS = 19990000L;
    public static final long SUBS_PRICE_MICROS = 4990000L;

    private static final List<Purchase> inAppPurchases = new ArrayList<>();
    private static final List<Purchase> subsPurchases = new ArrayList<>();

    private BillingStandIn() {
    }

    /** For tests only: the store then owns this purchase of the given type ("inapp" or "subs"). */
    public static synchronized void addPurchase(String type, Purchase purchase) {
        ("subs".equals(type) ? subsPurchases : inAppPurchases).add(purchase);
    }

    public static synchronized void clear() {
        inAppPurchases.clear();
        subsPurchases.clear();
    }

    public static synchronized List<Purchase> purchases(String type) {
        return new ArrayList<>("subs".equals(type) ? subsPurchases : inAppPurchases);
    }

    /** The owned purchase of this product, or null. */
    public static synchronized Purchase findPurchase(String sku) {
        for (Purchase purchase : owned()) {
            if (purchase.d().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }

    /** Marks the owned purchase with this token acknowledged; false when the store owns none. */
    public static synchronized boolean acknowledge(String token) {
        Purchase purchase = findByToken(token);
        if (purchase == null) {
            return false;
        }
        try {
            purchase.c.put("acknowledged", true);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Removes the owned purchase with this token; false when the store owns none. */
    public static synchronized boolean consume(String token) {
        Purchase purchase = findByToken(token);
        return purchase != null && (inAppPurchases.remove(purchase) || subsPurchases.remove(purchase));
    }

    private static Purchase findByToken(String token) {
        for (Purchase purchase : owned()) {
            if (purchase.c().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    /** The owned purchases, one-time products first. */
    private static List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>(inAppPurchases);
        owned.addAll(subsPurchases);
        return owned;
    }

    public static SkuDetails skuDetails(String sku, String type) {
        long micros = "subs".equals(type) ? SUBS_PRICE_MICROS : INAPP_PRICE_MICROS;
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("price_amount_micros", micros);
            json.put("price_currency_code", CURRENCY);
            return new SkuDetails(json.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
