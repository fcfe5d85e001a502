/*
 * Finishes one purchase on the billing manager: checks the signature against the billing
 * database's public key, reports success or failure to the pay callback, and for a purchase not
 * yet recorded under its a() key logs revenue events and starts an acknowledgement.
 * PurchasesUpdatedListener posts it through mainHandler with the first purchase of an update.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.util.CollectionUtils;

import app.billing.store.BillingDatabase;
import app.billing.model.IabProduct;
import app.config.PurchaseTrackConfig;
import app.fgservice.rom.PriceFormatter;
import app.support.tracking.EventTracker;
import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class PurchaseVerifyRunnable implements Runnable {
    public final BillingManager billingManager;
    public final Purchase purchase;
    public final BillingManager.PayCallback callback;
    public final int responseCode;

    @Override
    public final void run() {
        BillingManager billingManager = this.billingManager;
        Purchase purchase = this.purchase;
        BillingManager.PayCallback payCallback = this.callback;
        int responseCode = this.responseCode;
        Objects.requireNonNull(billingManager);
        // A null purchase, as when the update list was empty, is reported as error code 6.
        if (purchase != null) {
            BillingDatabase billingDatabase = billingManager.billingDatabase;
            String originalJson = purchase.a;
            String signature = purchase.b;
            // An empty public key throws instead of reporting to the callback, so the database's
            // key must be set before any purchase arrives.
            if (TextUtils.isEmpty(billingDatabase.publicKey)) {
                throw new RuntimeException("Your app's public key is invalid");
            }
            boolean valid;
            // Any exception from verification counts as an invalid signature instead of escaping
            // run.
            try {
                valid = PriceFormatter.verifySignature(billingDatabase.publicKey, originalJson, signature);
            } catch (Exception e) {
                Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                valid = false;
            }
            if (valid) {
                // The callback hears of success before tracking and acknowledgement, whether or
                // not those steps happen.
                payCallback.onPurchaseSuccess(purchase);
                String trackKey = purchase.a();
                SharedPreferences sharedPreferences = billingManager.context.getSharedPreferences("purchase_track_history_config", 0);
                // A stored value above zero under trackKey means this purchase was handled before,
                // so the whole block, acknowledgement included, is skipped; a null preferences
                // object counts as zero.
                if ((sharedPreferences == null ? 0L : sharedPreferences.getLong(trackKey, 0L)) <= 0L) {
                    ArrayList<String> skus = purchase.d();
                    // Revenue events need the first sku and a cached product entry; without them
                    // nothing is logged or recorded, but acknowledgement below still starts.
                    if (!CollectionUtils.isEmpty(skus) && !billingManager.skuCache.isEmpty()) {
                        String sku = skus.get(0);
                        IabProduct.Detail productInfo = billingManager.skuCache.get(sku);
                        if (productInfo != null) {
                            double price = productInfo.priceInfo.price;
                            String period = productInfo.skuDetails.b.optString("freeTrialPeriod");
                            // A non-empty freeTrialPeriod marks a free trial, and the period is
                            // then added to the event map as free_trial_period.
                            boolean isFreeTrial = !TextUtils.isEmpty(period);
                            if (isFreeTrial && PriceFormatter.isSupported()) {
                                Objects.requireNonNull(PriceFormatter.instance);
                            }
                            String currency = productInfo.priceInfo.currencyCode;
                            String iapType = productInfo.skuDetails.b();
                            // One map feeds both events: currency, price, the fixed type iap,
                            // iap_type, the trial flag and the product id.
                            HashMap singletonHashMap = GeneralHelpers.singletonHashMap("currency", currency);
                            singletonHashMap.put("value", price);
                            singletonHashMap.put("type", "iap");
                            singletonHashMap.put("iap_type", iapType);
                            singletonHashMap.put("is_free_trial", isFreeTrial);
                            singletonHashMap.put("product_id", sku);
                            if (isFreeTrial) {
                                singletonHashMap.put("free_trial_period", period);
                            }
                            EventTracker.getInstance().logEvent("iap_purchase_estimate", singletonHashMap);
                            EventTracker.getInstance().logEvent("th_revenue_estimate", singletonHashMap);
                            Context context = billingManager.context;
                            // The current time is written under trackKey; a null editor skips the
                            // write.
                            long currentTimeMillis = System.currentTimeMillis();
                            SharedPreferences.Editor editor = PurchaseTrackConfig.purchaseTrackHistoryConfig.getEditor(context);
                            if (editor != null) {
                                editor.putLong(trackKey, currentTimeMillis);
                                editor.apply();
                            }
                        }
                    }
                    // Acknowledgement runs on its own thread with the shared no-op listener, so
                    // its result only reaches the log.
                    String token = purchase.c();
                    NoopAcknowledgeListener noopAcknowledgeListener = NoopAcknowledgeListener.INSTANCE;
                    new Thread(new AcknowledgePurchaseRunnable(billingManager, token, noopAcknowledgeListener)).start();
                }
            } else {
                // A bad signature reports the stored response code, which is 0 when
                // PurchasesUpdatedListener created this runnable.
                BillingManager.LOG.error("Got a purchase: " + purchase + "; but signature is bad. Skipping...", null);
                payCallback.onPurchaseError(responseCode);
            }
        } else {
            payCallback.onPurchaseError(6);
        }
    }

    public PurchaseVerifyRunnable(BillingManager billingManager, Purchase purchase, BillingManager.PayCallback payCallback, int responseCode) {
        this.billingManager = billingManager;
        this.purchase = purchase;
        this.callback = payCallback;
        this.responseCode = responseCode;
    }
}
