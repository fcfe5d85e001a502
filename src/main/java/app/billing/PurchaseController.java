/*
 * Turns product configuration JSON into IabConfig and IabItem models, reads a stored order record
 * from the "PurchaseProfile" preferences, and runs server checks through SubscriptionApiClient.
 * One shared instance, built lazily by getInstance, holds the application context, the preferences
 * store and the API client. Order validation and subscription lookup run as BaseAsyncTask
 * subclasses that report through listener interfaces, while purchase tracking runs on a plain new
 * Thread. The static JSON parsers log and return null on a JSONException rather than throwing.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.billing.exception.BillingException;
import app.billing.model.BillingPeriod;
import app.billing.model.IabConfig;
import app.billing.model.IabItem;
import app.billing.model.InAppItem;
import app.billing.model.OrderInfo;
import app.billing.model.PayParams;
import app.billing.model.SubscriptionItem;
import app.billing.model.SubscriptionLicense;
import app.support.AsyncTaskExecutor;
import app.support.PrefsStore;
import app.support.ThLog;
import app.task.BaseAsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseController {

    public static PurchaseController instance;
    public static final ThLog LOGGER = new ThLog("CorePurchaseController");
    public final Context appContext;
    public final PrefsStore purchaseProfile;
    public final SubscriptionApiClient purchaseStore;


    public PurchaseController(Context appContext) {
        // Keeping the application context means the shared instance holds no reference to the
        // caller's Activity or another short-lived context.
        this.appContext = appContext.getApplicationContext();
        this.purchaseProfile = new PrefsStore("PurchaseProfile");
        this.purchaseStore = SubscriptionApiClient.getInstance(this.appContext);
    }

    /**
     * Double-checked creation: the context from the first call builds the instance, and the
     * context argument of every later call is ignored.
     */
    public static PurchaseController getInstance(Context context) {
        if (instance == null) {
            synchronized (PurchaseController.class) {
                if (instance == null) {
                    instance = new PurchaseController(context);
                }
            }
        }

        return instance;
    }


    public static IabItem parseProductItem(JSONObject value) {
        try {
            // iab_item_type and product_item_id are required; a missing one raises JSONException,
            // which is logged and becomes null. discount_percent defaults to 0.
            String iabItemType = value.getString("iab_item_type");
            String productItemId = value.getString("product_item_id");
            double discountPercent = value.optDouble("discount_percent", 0.);

            // The type match ignores case, so "SUBS" and "Subs" also build a SubscriptionItem.
            if ("subs".equalsIgnoreCase(iabItemType)) {   // subscription

                // subscription_period is required and trimmed before parsing; if
                // BillingPeriod.parse returns null the whole item is dropped.
                String periodStr = value.getString("subscription_period").trim();
                BillingPeriod period = BillingPeriod.parse(periodStr);
                if (period == null) {
                    return null;
                }

                SubscriptionItem item = new SubscriptionItem(productItemId, period, discountPercent);
                // support_free_trial defaults to false; when it is true, free_trial_days becomes
                // required and its absence drops the item through the catch below.
                if (value.optBoolean("support_free_trial")) {
                    item.hasFreeTrial = true;
                    item.freeTrialDays = value.getInt("free_trial_days");
                }
                return item;
            } else if ("iap".equalsIgnoreCase(iabItemType)) {  // in-app payment
                return new InAppItem(productItemId, discountPercent);
            } else {
                // Any type other than subs or iap yields null, so parseProductList skips that
                // entry.
                LOGGER.error("Unknown iabItemType: " + iabItemType, null);
                return null;
            }
        } catch (JSONException ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    public static IabConfig parseProductList(String value) {
        ArrayList<IabItem> items = new ArrayList<>();
        try {
            // A bad entry inside iab_product_items is dropped by parseProductItem alone, but a
            // missing array, a missing recommended_iab_item_id or an array entry that is not an
            // object makes the whole call return null.
            JSONObject root = new JSONObject(value);

            JSONArray itemArray = root.getJSONArray("iab_product_items");
            String recommendedIabItemId = root.getString("recommended_iab_item_id");
            int recommendedIndex = 0;
            boolean showUnitPrice = root.optBoolean("show_unit_price", false);
            // WEEK stays the unit period whenever show_unit_price is false or unit_price_period is
            // absent or unrecognised.
            BillingPeriod.PeriodUnit unitPricePeriod = BillingPeriod.PeriodUnit.WEEK;
            if (showUnitPrice) {
                // optString gives an empty string when the key is absent, and that matches no case
                // below.
                String up = root.optString("unit_price_period");
                byte periodIndex = -1;
                // A one-character string's hashCode equals its char value, so "m" hashes to 109,
                // passes the equals check and sets index 2, which the second switch maps to MONTH;
                // the equals checks reject longer strings that share a hash.
                switch (up.hashCode()) {
                    case 100:
                        if (up.equals("d")) {
                            periodIndex = 0;
                        }
                        break;
                    case 109:
                        if (up.equals("m")) {
                            periodIndex = 2;
                        }
                        break;
                    case 119:
                        if (up.equals("w")) {
                            periodIndex = 1;
                        }
                        break;
                    case 121:
                        if (up.equals("y")) {
                            periodIndex = 3;
                        }
                }

                // Index -1 matches no case and leaves the WEEK default in place.
                switch (periodIndex) {
                    case 0:
                        unitPricePeriod = BillingPeriod.PeriodUnit.DAY;
                        break;
                    case 1:
                        unitPricePeriod = BillingPeriod.PeriodUnit.WEEK;
                        break;
                    case 2:
                        unitPricePeriod = BillingPeriod.PeriodUnit.MONTH;
                        break;
                    case 3:
                        unitPricePeriod = BillingPeriod.PeriodUnit.YEAR;
                }
            }

            // recommendedIndex takes the array position i of the last kept item whose productId
            // matches the recommended id ignoring case; it stays 0 when nothing matches or the id
            // is empty.
            for(int i = 0; i < itemArray.length(); ++i) {
                JSONObject item = itemArray.getJSONObject(i);
                IabItem iabItem = parseProductItem(item);
                if (iabItem != null) {
                    items.add(iabItem);
                    if (!TextUtils.isEmpty(recommendedIabItemId) && iabItem.productId.equalsIgnoreCase(recommendedIabItemId)) {
                        recommendedIndex = i;
                    }
                }
            }

            return new IabConfig(items, recommendedIndex, showUnitPrice, unitPricePeriod);
        } catch (JSONException ex) {
            LOGGER.error(null, ex);
            return null;
        }
    }

    public OrderInfo getOrderInfo() {
        String value = purchaseProfile.getString(appContext, "pro_inapp_order_info", null);
        // The stored value is a JSON object that must hold order_id, iab_product_item_id and
        // payment_id, or the error is logged and null returned; no stored value also gives null.
        if (value != null) {
            try {
                JSONObject root = new JSONObject(value);

                String orderId = root.getString("order_id");
                String productId = root.getString("iab_product_item_id");
                String paymentId = root.getString("payment_id");

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.productId = productId;
                orderInfo.orderId = orderId;
                orderInfo.paymentId = paymentId;

                return orderInfo;
            } catch (JSONException ex) {
                LOGGER.error(null, ex);
            }
        }

        return null;
    }

    public void verifyOrder(@NonNull String orderId, @NonNull String productId, @NonNull String sign, @NonNull PurchaseListener listener) {
        // ValidateOrderTask runs through AsyncTaskExecutor with an empty argument array and
        // reports to the listener from its onResult.
        AsyncTaskExecutor.executeTask(
                new ValidateOrderTask(
                        appContext,
                        orderId,
                        productId,
                        sign,
                        listener
                ),
                new Void[0]);
    }



    /**
     * ==================================================================================
     * Purchase Tracking
     * ==================================================================================
     */

    public void setPurchaseTracked(boolean tracked) {
        // Stored under is_user_purchase_tracked in the PurchaseProfile preferences; trackPurchase
        // sets it to true after a premium response.
        this.purchaseProfile.putBoolean(appContext, "is_user_purchase_tracked", tracked);
    }

    public void trackPurchase(@NonNull PayParams payParams, @NonNull String orderId, @NonNull String purchaseTime, String sign, PurchaseTrackListener listener) {
        // The network call runs on a new thread, so listener callbacks arrive on that thread
        // rather than the caller's.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The fourth argument is always null; the advertising id is queried on this
                    // thread just before the request.
                    boolean isPremium = purchaseStore.trackPurchase(payParams, orderId, purchaseTime, (String) null, GoogleIdHelper.getInstance().queryAdvertisingId(appContext));
                    // The tracked flag is set only for a true result, but onSuccess is still
                    // called when the result is false; only BillingException and IOException lead
                    // to onError.
                    if (isPremium) {
                        setPurchaseTracked(true);
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }

                } catch (BillingException ex) {
                    LOGGER.error("Failed to track purchase with error ", ex);
                    if (listener != null) {
                        listener.onError();
                    }

                } catch (IOException ex) {
                    LOGGER.error("failed to track purchase for network io error ", ex);
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }).start();
    }

    /**
     * Results of ValidateOrderTask: onResult gets the active flag of the query result, onError
     * covers a null result.
     */
    public interface PurchaseListener {
        void onResult(boolean hasLicense);

        void onError();
    }

    /**
     * Callbacks for trackPurchase, invoked on its worker thread.
     */
    public interface PurchaseTrackListener {
        void onSuccess();
        void onError();
    }

    /**
     * Callbacks for QueryProductTask: onSuccess with a non-null license, onError when the lookup
     * produced none.
     */
    public interface ProductQueryListener {
        void onSuccess(SubscriptionLicense info);
        void onError();
    }


    /**
     * Looks up a subscription license for an order; listener must be assigned before the result
     * arrives, since a null listener drops it.
     */
    public static class QueryProductTask extends BaseAsyncTask {

        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final String orderId;
        public final String purchaseTime;
        public final String sign;
        public ProductQueryListener listener;

        public QueryProductTask(Context context, String orderId, String purchaseTime, String sign) {
            this.context = context.getApplicationContext();
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.sign = sign;
        }

        @Override
        public Object runInBackground(Object[] params) {
            SubscriptionLicense subscriptionLicense = null;
            try {
                subscriptionLicense = SubscriptionApiClient
                        .getInstance(context)
                        .querySubscription(orderId, purchaseTime, sign, GoogleIdHelper.getInstance().queryAdvertisingId(context));
            } catch (BillingException | IOException ex) {
                LOGGER.error(null, ex);
            }
            return subscriptionLicense;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResult(Object o) {
            if (listener != null) {
                SubscriptionLicense info = (SubscriptionLicense) o;
                if (info == null) {
                    listener.onError();
                } else {
                    listener.onSuccess(info);
                }
            }
        }
    }

    /**
     * Checks a one-time purchase with queryLifetimePurchase and reports the active flag to a
     * listener that must not be null.
     */
    public static final class ValidateOrderTask extends BaseAsyncTask {
        @SuppressLint("StaticFieldLeak")
        @NonNull
        public final Context context;
        @NonNull
        public final String orderId;
        @NonNull
        public final String productId;
        @NonNull
        public final String purchaseToken;
        @NonNull
        public final PurchaseListener listener;


        public ValidateOrderTask(@NonNull Context context, @NonNull String orderId, @NonNull String productId, @NonNull String purchaseToken, @NonNull PurchaseListener listener) {
            // The context is stored as given; verifyOrder passes the application context.
            this.context = context;
            this.orderId = orderId;
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.listener = listener;
        }

        @Override public Object runInBackground(Object[] params) {
            SubscriptionApiClient.PurchaseQueryResult queryResult = null;
            try {
                queryResult = SubscriptionApiClient
                        .getInstance(context)
                        .queryLifetimePurchase(orderId, productId, purchaseToken);
            } catch (BillingException e) {
                LOGGER.error("runInBackground " + e.getMessage(), null);
            }
            return queryResult;
        }

        @Override public void onResult(Object queryResult) {
            SubscriptionApiClient.PurchaseQueryResult qr = (SubscriptionApiClient.PurchaseQueryResult) queryResult;
            // A null result, whether from a failure or from a null return, calls onError;
            // otherwise onResult receives qr.active.
            if (qr == null) {
                listener.onError();
            } else {
                listener.onResult(qr.active);
            }
        }
    }
}
