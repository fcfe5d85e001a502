/*
 * Coordinates Play purchases of a Pro license. It loads product prices, starts subscription or
 * one-time payments, and after payment records the order, tracks it, and saves or verifies the
 * license. One lazily created instance per process holds the application context, the shared
 * purchase store, the license store and a billing manager whose setup starts in the constructor.
 * queryIabItems and purchaseProduct hand their work to callback objects. startPurchase passes each
 * payment result to a listener such as InappPurchaseListener, which then calls
 * handleInappPurchase. Each stage reports to the caller through PurchaseCallback.
 */
package app.billing2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import app.billing.BillingManager;
import app.billing.LicenseManager;
import app.billing.PurchaseController;
import app.billing.model.IabConfig;
import app.billing.model.IabItem;
import app.billing.model.IabProduct;
import app.billing.model.License;
import app.billing.model.LicenseImpl;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.billing.model.LicenseType;
import app.billing.model.PayParams;
import app.fgservice.DeviceUtils;
import app.fgservice.rom.PriceFormatter;
import app.support.AsyncTaskExecutor;
import app.support.ThLog;
import app.support.tracking.EventTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseController {

    public static final ThLog logger = new ThLog("PCLicenseController");

    public final Context appContext;
    public final PurchaseController proStore;
    public final BillingManager iabManager;
    public final LicenseManager licenseManager;
    public final Handler handler;

    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * partly constructed controller.
     */
    public static volatile LicenseController instance;

    /**
     * Stores the application context so the singleton never keeps an Activity alive. The
     * no-argument Handler binds to the constructing thread's Looper, so this must run on a thread
     * that has one.
     */
    public LicenseController(Context context) {
        this.appContext = context.getApplicationContext();

        this.licenseManager = LicenseManager.getInstance(context);
        this.proStore = PurchaseController.getInstance(context);
        this.iabManager = new BillingManager(context, PriceFormatter.getDeviceId());
        // Billing setup starts here so that later calls such as querySubscriptionDetailsWhenReady
        // can wait for it to finish.
        this.iabManager.startSetup();
        this.handler = new Handler();
    }

    /**
     * Only the first call constructs the controller. Later calls ignore their context and return
     * the same instance.
     */
    public static LicenseController getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (LicenseController.class) {
                if (instance == null) {
                    instance = new LicenseController(paramContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void handleSubPurchase(final LicenseController controller, final Purchase purchase, PurchaseCallback callback) {
        logger.debug("====> handleIabProSubPurchaseInfo " + purchase.a);
        String orderId = purchase.a();
        final String productItemId = PriceFormatter.getProductItemId(purchase);
        String paymentId = purchase.c();
        // Returns silently on any empty identifier, without calling the callback.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(productItemId) || TextUtils.isEmpty(paymentId)) {
            return;
        }
        if (callback != null) {
            callback.onProgressUpdate("querying_iab_sub_item");
        }
        PurchaseController backupStore = controller.proStore;
        // The backup value joins the item id and payment id with a bar; item "pro_year" and
        // payment "tok" give "pro_year|tok".
        backupStore.purchaseProfile.putString(backupStore.appContext, "backup_pro_subs_order_info", productItemId + "|" + paymentId);
        PurchaseController orderStore = controller.proStore;
        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.put("order_id", orderId);
            orderInfo.put("iab_product_item_id", productItemId);
            orderInfo.put("payment_id", paymentId);
            // The one-time path writes to this same key, so it always holds whichever order was
            // handled most recently.
            orderStore.purchaseProfile.putString(orderStore.appContext, "pro_inapp_order_info", orderInfo.toString());
        } catch (JSONException e) {
            PurchaseController.LOGGER.error(null, e);
        }
        // The tracked flag is cleared before the new order is reported, so this order counts as
        // not yet tracked.
        controller.proStore.setPurchaseTracked(false);
        PriceFormatter.ensureInitialized();
        // Unlike the one-time path, which passes null, subscription tracking gets a
        // PurchaseTrackCallback bound to this controller.
        controller.proStore.trackPurchase(PayParams.PlaySubs, orderId, paymentId, null, new PurchaseTrackCallback(controller));
        String subsItemId = PriceFormatter.getProductItemId(purchase);
        PurchaseController queryStore = controller.proStore;
        String purchaseData = purchase.b();
        String subsPaymentId = purchase.c();
        QueryPurchaseCallback queryCallback = new QueryPurchaseCallback(controller, callback);
        // The subscription query runs as a background task, and its result goes to
        // QueryPurchaseCallback along with the caller's callback.
        PurchaseController.QueryProductTask task =
                new PurchaseController.QueryProductTask(queryStore.appContext, purchaseData, subsItemId, subsPaymentId);
        task.listener = queryCallback;
        AsyncTaskExecutor.executeTask(task, new Void[0]);
    }

    /**
     * Records a paid one-time purchase. It uses the same backup and order-info steps as the
     * subscription path, but stores the backup under its own key and tracks the order as
     * PlayInapp.
     */
    public static void handleInappPurchase(LicenseController controller, Purchase purchase, PurchaseCallback callback) {
        String orderId = purchase.a();
        String productItemId = PriceFormatter.getProductItemId(purchase);
        String paymentId = purchase.c();

        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(productItemId) || TextUtils.isEmpty(paymentId) || productItemId == null) {
            return;
        }
        PurchaseController backupStore = controller.proStore;
        backupStore.purchaseProfile.putString(backupStore.appContext, "backup_pro_inapp_iab_order_info", productItemId + "|" + paymentId);
        PurchaseController orderStore = controller.proStore;
        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.put("order_id", orderId);
            orderInfo.put("iab_product_item_id", productItemId);
            orderInfo.put("payment_id", paymentId);
            orderStore.purchaseProfile.putString(orderStore.appContext, "pro_inapp_order_info", orderInfo.toString());
        } catch (JSONException e) {
            PurchaseController.LOGGER.error(null, e);
        }
        controller.proStore.setPurchaseTracked(false);
        PriceFormatter.ensureInitialized();
        controller.proStore.trackPurchase(PayParams.PlayInapp, orderId, paymentId, null, null);
        // The license is saved as PLAY_PRO_IAB with status OK right away, before verifyOrder
        // reports back through InAppActiveCallback.
        LicenseImpl license = LicenseManager.createLicense(LicenseSource.PLAY_PRO_IAB, LicenseStatus.OK);
        controller.licenseManager.saveLicense(license);
        controller.proStore.verifyOrder(purchase.b(), productItemId, purchase.c(), new InAppActiveCallback(controller, callback));
    }

    public static void startPurchase(final LicenseController controller, final Activity activity, final IabProduct iabProduct, final String purchaseScene, final PurchaseCallback callback) {
        // A null product is only logged, and the caller's callback is never invoked.
        if (iabProduct == null) {
            logger.error("Sku is not loaded, load sku before start purchase!", null);
            return;
        }

        // Subscription products go to paySubscription with SubPurchaseListener. Every other
        // product type falls through to the one-time payment path below.
        if (iabProduct.productType == IabProduct.ProductType.ProSubs) {

            final License license = controller.licenseManager.loadLicense();

            // If a Pro license is already stored, the flow ends with onPurchaseRefresh instead of
            // charging again. The one-time path below does the same check.
            if (license != null && LicenseType.isPro(license.getType())) {
                logger.debug("License has already been Pro, skip the purchase action and refresh ui");

                if (callback != null) {
                    callback.onPurchaseRefresh();
                }

                return;
            }
            logger.debug("Play pay for the iabSubProduct: " + iabProduct.productId);
            final IabProduct.Detail skuInfo = iabProduct.skuInfo;

            final EventTracker startTracker = EventTracker.getInstance();
            final HashMap<String, Object> startParams = new HashMap<String, Object>();
            startParams.put("where", "from_upgrade_sub");
            // Subscriptions log both a sub start event and a begin_checkout event. The one-time
            // path logs only its start event.
            startTracker.logEvent("iab_sub_pay_start", startParams);
            final EventTracker checkoutTracker = EventTracker.getInstance();
            final HashMap<String, Object> checkoutParams = new HashMap<String, Object>();
            checkoutParams.put("where", "from_upgrade_sub");
            checkoutTracker.logEvent("begin_checkout", checkoutParams);

            controller.iabManager.paySubscription(activity, skuInfo,
                    purchaseScene, new SubPurchaseListener(controller, callback, purchaseScene, iabProduct));

            return;
        }

        final License license = controller.licenseManager.loadLicense();

        if (license != null && LicenseType.isPro(license.getType())) {
            logger.debug("License has already been Pro, skip the purchase action and refresh ui");

            if (callback != null) {
                callback.onPurchaseRefresh();
            }

            return;
        }

        logger.debug("Play pay for the iabProduct: " + iabProduct.productId);

        final IabProduct.Detail skuInfo = iabProduct.skuInfo;

        final EventTracker startTracker = EventTracker.getInstance();
        final HashMap<String, Object> startParams = new HashMap<String, Object>();
        startParams.put("where", "from_upgrade_pro");
        startTracker.logEvent("iab_inapp_pay_start", startParams);

        controller.iabManager.payInApp(activity, skuInfo, purchaseScene,
                new InappPurchaseListener(controller, callback, purchaseScene, iabProduct));
    }

    /**
     * Loads the configured products and asks the billing manager for their prices. Pro or test
     * devices skip the query, and a missing or empty product list goes to onFailure.
     */
    public void queryIabItems(PurchaseCallback callback) {
        if (LicenseManager.getInstance(appContext).isProOrTestDevice()) {
            if (callback != null) {
                callback.onPurchaseSkipped();
            }
            return;
        }

        if (callback != null) {
            callback.onWaitingStatus("waiting_for_purchase_iab");
        }

        // The product list comes from the promotion config for PromotionType.ALL.
        IabConfig iabItemInfoListSummary = PurchaseController
                    .parseProductList(PriceFormatter.getPromotionConfig(LicenseUpgradePresenter.PromotionType.ALL));

        IabItemsLoadHandler iabItemsLoadHandler = new IabItemsLoadHandler(this, callback);
        if (iabItemInfoListSummary == null) {
            IllegalStateException exception = new IllegalStateException("iabItemInfoListSummary should not be null");
            iabItemsLoadHandler.onFailure(exception);
            return;
        }
        List<IabItem> list = iabItemInfoListSummary.items;
        // selectedIndex is passed unchanged to SkuPriceCallback as requestType.
        int requestType = iabItemInfoListSummary.selectedIndex;
        if (list == null || list.isEmpty()) {
            IllegalStateException illegalStateException = new IllegalStateException("iab product info list should not be empty");
            iabItemsLoadHandler.onFailure(illegalStateException);
            return;
        } else {
            // The LinkedHashMap keeps the first-seen order of product ids, and a later duplicate
            // replaces the earlier value in that position. Items [A, B, A2] sharing id "a" give
            // the map {a→A2, b→B}, while queryPrices still gets all three.
            HashMap<String, IabItem> hashMap = new LinkedHashMap<String, IabItem>();
            for (IabItem userProductInfoList : list) {
                hashMap.put(userProductInfoList.productId, userProductInfoList);
            }
            iabManager.queryPrices(list,
                    new SkuPriceCallback(this, iabItemsLoadHandler, hashMap, requestType, callback));
        }
    }

    /**
     * Starts a purchase flow after checking the network. Without a connection only
     * onNetworkUnavailable is called and nothing is logged.
     */
    public void purchaseProduct(Activity activity, IabProduct paramIabProduct, @NonNull String purchaseScene, LicenseController.PurchaseCallback callback) {
        if (!DeviceUtils.isNetworkConnected(appContext)) {
            if (callback != null) {
                callback.onNetworkUnavailable();
            }
            return;
        }
        EventTracker.getInstance().logEvent("click_upgrade_button", EventTracker.EventParams.of("start_purchase_iab_pro"));
        // A null product is still logged as a click, but it gets no further callback.
        if (paramIabProduct != null) {
            if (callback != null) {
                callback.onStatusUpdate("waiting_for_purchase_iab");
            }
            // The start time uses elapsedRealtime, a monotonic clock that wall-clock changes do
            // not affect, and it is handed to ProInventoryCallback together with everything it
            // needs to continue the purchase.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            iabManager.querySubscriptionDetailsWhenReady(
                    new ProInventoryCallback(this, elapsedRealtime, callback, paramIabProduct, activity, purchaseScene));
        }
    }

    /**
     * Caller-side listener for the query and purchase stages. Every call site in this code checks
     * it for null first.
     */
    public interface PurchaseCallback {

        void onSkuListLoaded(List<IabProduct> paramList, int paramInt);

        void onPurchaseSucceeded();

        void onPurchaseError(String errorMessage);

        void onQueryFailed();

        void onPurchaseSkipped();

        void onStatusUpdate(String status);

        void onNetworkCheck();

        void onNetworkUnavailable();

        void onPurchaseStarted();

        void onProgressUpdate(String paramString);

        void onPurchaseCanceled();

        void onQueryDone();

        void onPurchaseRefresh();

        void onWaitingStatus(String status);

        void onLoginRequired();

        void onRetry();

        void onDismiss();

    }

    public interface PurchaseMarker {
    }
}
