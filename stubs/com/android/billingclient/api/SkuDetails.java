package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing Library: product details read from their JSON. a() product id,
 * b() product type ("inapp" or "subs").
 */
public class SkuDetails {
    public final String a;
    public final JSONObject b;

    /**
     * Unlike the library, which throws IllegalArgumentException, an empty productId is accepted
     * here.
     */
    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    public String a() {
        return b.optString("productId");
    }

    public String b() {
        return b.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
