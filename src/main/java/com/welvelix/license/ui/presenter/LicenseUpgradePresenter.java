/*
 * Runs the Pro upgrade screen by wiring its view to the license store, the purchase controller and
 * a billing connection. onViewAttached creates all of these, and onDestroyed ends the connection.
 * Buying goes through showPriceItem, which checks the network and the saved license and then
 * starts a subscription or a one-time payment with a callback object. Restoring goes through
 * setLicenseActive, which queries owned purchases and can pass the first one found to one of the
 * two static handlers. Those handlers store order details in the purchase profile and restart
 * purchase tracking before they verify or query the order.
 */
package com.welvelix.license.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import app.support.AsyncTaskExecutor;
import app.support.ThLog;
import app.support.tracking.EventTracker;
import app.mvp.presenter.BasePresenter;
import app.mvp.view.PresentableView;
import app.fgservice.DeviceUtils;
import app.fgservice.rom.PriceFormatter;
import app.billing.BillingManager;
import app.billing.LicenseManager;
import app.billing.PurchaseController;
import app.billing.inventory.Inventory;
import app.billing.model.IabConfig;
import app.billing.model.IabItem;
import app.billing.model.IabProduct;
import app.billing.model.License;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.billing.model.LicenseType;
import app.billing.model.PayParams;
import license.ui.presenter.callback.InAppPurchaseCallback;
import license.ui.presenter.callback.InventoryCheckRunnable;
import license.ui.presenter.callback.PriceLoadErrorCallback;
import license.ui.presenter.callback.PriceQueryCallback;
import license.ui.presenter.callback.ProSubsQueryCallback;
import license.ui.presenter.callback.PurchaseStateCallback;
import license.ui.presenter.callback.PurchaseTrackingCallback;
import license.ui.presenter.callback.ServiceStatusRunnable;
import license.ui.presenter.callback.SubsPurchaseCallback;
import license.ui.view.LicenseUpgradeView;
import license.ui.view.ProUpgradeActivityView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseUpgradePresenter extends BasePresenter implements ProUpgradeActivityView {
    /**
     * Shared by the static handlers and the instance methods; the purchase controller's own logger
     * is used for JSON failures instead.
     */
    public static final ThLog logger = new ThLog("LicenseUpgradePresenter");

    /**
     * Set in onViewAttached along with the next three fields and null before it, so any method
     * here that runs before attach fails on these fields.
     */
    public LicenseManager licenseManager;
    public PurchaseController iabManager;
    public BillingManager billingHelper;
    /**
     * Bound to the main looper so the runnables posted during a restore run on the UI thread,
     * whatever thread the billing query answers on.
     */
    public Handler mainHandler;

    /**
     * Handles a subscription found during a restore, and does nothing unless all three extracted
     * strings are non-empty and a view is attached. It saves the order two ways, resets and starts
     * tracking with a callback, then runs an asynchronous product query whose result goes to
     * ProSubsQueryCallback together with the view.
     */
    public static void handleIabProSubPurchaseInfo(@NonNull LicenseUpgradePresenter presenter, Purchase item) {
        logger.debug("==> handleIabProSubPurchaseInfo " + item.a);
        String orderId = item.a();
        String productId = PriceFormatter.getProductId(item);
        String payload = item.c();
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(payload)) {
            LicenseUpgradeView view = (LicenseUpgradeView) presenter.view;
            if (view != null) {
                view.showErrorMessage("querying_iab_sub_item");
                PurchaseController controller = presenter.iabManager;
                // The backup value joins product id and payload with a pipe, so product "pro_year"
                // and payload "p7" are stored as "pro_year|p7".
                controller.purchaseProfile.putString(controller.appContext, "backup_pro_subs_order_info", productId + "|" + payload);
                PurchaseController orderInfoController = presenter.iabManager;
                JSONObject orderInfo = new JSONObject();
                // If building the JSON fails, the error is logged and the order info is not
                // written, but tracking and the query still run.
                try {
                    orderInfo.put("order_id", orderId);
                    orderInfo.put("iab_product_item_id", productId);
                    orderInfo.put("payment_id", payload);
                    orderInfoController.purchaseProfile.putString(orderInfoController.appContext, "pro_inapp_order_info", orderInfo.toString());
                } catch (JSONException e) {
                    PurchaseController.LOGGER.error(null, e);
                }
                // The tracked flag is cleared before a new trackPurchase call is made for this
                // order.
                presenter.iabManager.setPurchaseTracked(false);
                PurchaseController trackController = presenter.iabManager;
                PriceFormatter.ensureInitialized();
                trackController.trackPurchase(PayParams.PlaySubs, orderId, payload, null, new PurchaseTrackingCallback(presenter));
                PurchaseController queryController = presenter.iabManager;
                String purchaseToken = item.b();
                payload = item.c();
                ProSubsQueryCallback queryCallback = new ProSubsQueryCallback(presenter, view);
                // The listener is assigned before the task is handed to the executor so the result
                // cannot arrive with no callback set.
                PurchaseController.QueryProductTask task = new PurchaseController.QueryProductTask(queryController.appContext, purchaseToken, productId, payload);
                task.listener = queryCallback;
                AsyncTaskExecutor.executeTask(task, new Void[0]);
            }
        }
    }

    /**
     * Handles a one-time Pro purchase found during a restore, under the same non-empty guard but
     * with no view check. It uses its own backup key and tracks with no callback. It then saves a
     * Pro license and asks the controller to verify the order, with the outcome delivered to
     * PurchaseStateCallback.
     */
    public static void handleIabProInAppPurchaseInfo(@NonNull LicenseUpgradePresenter presenter, Purchase item) {
        String orderId = item.a();
        String productId = PriceFormatter.getProductId(item);
        String payload = item.c();
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(payload)) {
            PurchaseController controller = presenter.iabManager;
            controller.purchaseProfile.putString(controller.appContext, "backup_pro_inapp_iab_order_info", productId + "|" + payload);
            PurchaseController orderInfoController = presenter.iabManager;
            JSONObject orderInfo = new JSONObject();
            try {
                orderInfo.put("order_id", orderId);
                orderInfo.put("iab_product_item_id", productId);
                orderInfo.put("payment_id", payload);
                orderInfoController.purchaseProfile.putString(orderInfoController.appContext, "pro_inapp_order_info", orderInfo.toString());
            } catch (JSONException e) {
                PurchaseController.LOGGER.error(null, e);
            }
            presenter.iabManager.setPurchaseTracked(false);
            PurchaseController trackController = presenter.iabManager;
            PriceFormatter.ensureInitialized();
            trackController.trackPurchase(PayParams.PlayInapp, orderId, payload, null, null);
            // The license is written before verifyOrder is called, so it is already saved while
            // the verification is still pending.
            License license = LicenseManager.createLicense(LicenseSource.PLAY_PRO_IAB, LicenseStatus.OK);
            presenter.licenseManager.saveLicense(license);
            presenter.iabManager.verifyOrder(item.b(), productId, item.c(), new PurchaseStateCallback(presenter));
        }
    }

    @Override
    public void onDestroyed() {
        // Any exception from ending the connection is logged rather than thrown, including the
        // null-pointer case when the view was never attached, so teardown goes on.
        try {
            this.billingHelper.endConnection();
        } catch (Exception e) {
            logger.error(null, e);
        }

    }

    @Override
    public void onViewAttached(PresentableView view) {
        // Order matters: the managers come first, then the billing helper is built with the key
        // from PriceFormatter and told to start setup, and the handler is created last.
        LicenseUpgradeView mView = (LicenseUpgradeView) view;
        this.licenseManager = LicenseManager.getInstance(mView.getContext());
        this.iabManager = PurchaseController.getInstance(mView.getContext());
        this.billingHelper = new BillingManager(mView.getContext(), PriceFormatter.getCipherKey());
        this.billingHelper.startSetup();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStarted() {

    }

    public void onStop() {

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is reported as handled without reading the request code, the
        // result code or the data.
        return true;
    }

    @Override
    public void onPayResult(PromotionType promotionType, boolean isPaid) {
        // When payment is done the view is told Pro is active. Otherwise a warning is shown and
        // the promotion is turned into a product string and parsed. A null config or an empty item
        // list goes to the error callback as an IllegalStateException, and any other list is
        // queried for prices.
        LicenseUpgradeView mView = (LicenseUpgradeView) this.view;
        if (mView != null) {
            if (isPaid) {
                mView.showProActivated();
            } else {
                mView.showWarning("waiting_for_purchase_iab");
                String iabProductStr = PriceFormatter.toIabProductId(promotionType);
                IabConfig iabItemInfoListSummary = PurchaseController.parseProductList(iabProductStr);
                PriceLoadErrorCallback errorCallback = new PriceLoadErrorCallback(this);
                List<IabItem> itemInfoList;
                if (iabItemInfoListSummary == null) {
                    errorCallback.onIabItemsLoadFailed(new IllegalStateException("iabItemInfoListSummary should not be null"));
                } else {
                    itemInfoList = iabItemInfoListSummary.items;
                    if (itemInfoList != null && !itemInfoList.isEmpty()) {
                        // A LinkedHashMap keeps the items in list order keyed by product id, and a
                        // duplicate id keeps the later item.
                        Map itemInfoMap = new LinkedHashMap<>();
                        for (IabItem itemInfo : itemInfoList) {
                            itemInfoMap.put(itemInfo.productId, itemInfo);
                        }
                        this.billingHelper.queryPrices(itemInfoList, new PriceQueryCallback(this, errorCallback, itemInfoMap, iabItemInfoListSummary));
                        return;
                    } else {
                        errorCallback.onIabItemsLoadFailed(new IllegalStateException("iab product info list should not be empty"));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setLicenseActive(final boolean showProgress) {
        // Without a network the view only shows Pro info and no query runs. With showProgress set,
        // a click event is sent and a waiting message is shown before the query starts.
        final LicenseUpgradeView mView = (LicenseUpgradeView) this.view;
        if (mView != null) {
            if (!DeviceUtils.isNetworkConnected(mView.getContext())) {
                mView.showProInfo();
            } else {
                if (showProgress) {
                    EventTracker.getInstance().sendEvent("click_restore_pro_button", null);
                    mView.showAppError("waiting_for_restore_pro");
                }
                // elapsedRealtime is monotonic, so a wall-clock change during the query cannot
                // distort the delay.
                final long startTime = SystemClock.elapsedRealtime();
                this.billingHelper.querySubscriptionDetailsWhenReady(new PresenterQueryCallback(this) {

                    // Keeps the progress visible for at least two seconds in total
                    public final long remainingDelay() {
                        // After 500 ms this returns 1500, so the result appears at the two-second
                        // mark; after 2500 ms it returns 0 and the runnable is posted without
                        // delay.
                        long ms = SystemClock.elapsedRealtime() - startTime;
                        return ms < 2000L ? 2000L - ms : 0L;
                    }

                    @Override
                    public void onQuerySuccess(Inventory inventory) {
                        LicenseUpgradeView activityView = (LicenseUpgradeView) LicenseUpgradePresenter.this.view;
                        // A result that arrives after the view has detached is dropped.
                        if (activityView == null) return;

                        // With progress shown, inspecting the inventory is handed to
                        // InventoryCheckRunnable after the remaining delay; the runnable gets this
                        // callback, through which it reaches the presenter.
                        if (showProgress) {
                            // segue o timing para o usuário ver a msg
                            mainHandler.postDelayed(
                                    new InventoryCheckRunnable(this, inventory, showProgress),
                                    this.remainingDelay()
                            );
                        } else {
                            // In the silent path a null inventory is only logged. An in-app
                            // purchase takes precedence over a subscription, and only the first
                            // entry of each list is handled.
                            if (inventory == null) {
                                logger.debug("failed to get user inventory");
                                return;
                            } else {
                                List<Purchase> inAppPurchases = inventory.inAppPurchases;
                                if (inAppPurchases != null && inAppPurchases.size() > 0) {
                                    logger.debug("==> go to handleIabProInAppPurchaseInfo");
                                    LicenseUpgradePresenter.handleIabProInAppPurchaseInfo(LicenseUpgradePresenter.this, inAppPurchases.get(0));
                                    return;
                                }

                                List<Purchase> subsPurchases = inventory.subsPurchases;
                                if (subsPurchases != null && subsPurchases.size() > 0) {
                                    logger.debug("==> go to SubsPurchases check handleIabProSubPurchaseInfo");
                                    LicenseUpgradePresenter.handleIabProSubPurchaseInfo(LicenseUpgradePresenter.this, subsPurchases.get(0));
                                }
                            }
                        }
                    }

                    @Override
                    public void onQueryError(BillingManager.BillingError billingError) {
                        logger.debug("failed to get user inventory");
                        // Without progress a failed query is only logged, so the user sees
                        // nothing.
                        if (showProgress) {
                            mainHandler.postDelayed(
                                    new ServiceStatusRunnable(this, billingError),
                                    this.remainingDelay()
                            );
                        }
                    }

                });
            }
        }
    }

    @Override
    public void showPriceItem(IabProduct productItem, @NonNull String promotionCode) {
        // The network is checked first. The click event is sent before the null check on the
        // product, so a click with no product is still counted.
        LicenseUpgradeView mView = (LicenseUpgradeView) this.view;
        if (mView != null) {
            if (!DeviceUtils.isNetworkConnected(mView.getContext())) {
                mView.showProInfo();
            } else {
                EventTracker.getInstance().sendEvent("click_upgrade_button", EventTracker.EventParams.of("start_purchase_iab_pro"));
                if (productItem == null) {
                    return;
                }
                // The view is read again after the event is sent, and the purchase is skipped if
                // it has detached.
                mView = (LicenseUpgradeView) this.view;
                if (mView != null) {
                    // Only ProSubs takes the subscription path; every other product type is paid
                    // as a one-time in-app item.
                    boolean isPlaySub = productItem.productType == IabProduct.ProductType.ProSubs;
                    License license;
                    String iabProductName;
                    if (isPlaySub) {
                        // A saved license that is already Pro stops the purchase and just
                        // refreshes the view; the in-app branch applies the same check.
                        license = this.licenseManager.loadLicense();
                        if (license != null && LicenseType.isPro(license.getType())) {
                            logger.debug("License has already been Pro, skip the purchase action and refresh ui");
                            mView.showLicenseUpdate();
                        } else {
                            iabProductName = productItem.productId;
                            logger.debug("Play pay for the iabSubProduct: " + iabProductName);

                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("where", "from_upgrade_sub");
                            // Two events are sent for a subscription start, each with its own
                            // parameter map carrying the same "where" value.
                            EventTracker.getInstance().sendEvent("iab_sub_pay_start", eventParams);
                            Map<String, Object> eventParamBC = new HashMap<>();
                            eventParamBC.put("where", "from_upgrade_sub");
                            EventTracker.getInstance().sendEvent("begin_checkout", eventParamBC);

                            // The view is cast to Activity because the payment flow is launched
                            // from it; a view that is not an Activity would fail here.
                            this.billingHelper.paySubscription(
                                    (Activity) mView,
                                    productItem.skuInfo,
                                    promotionCode,
                                    new SubsPurchaseCallback(this, promotionCode, productItem)
                            );
                        }
                    } else {
                        license = this.licenseManager.loadLicense();
                        if (license != null && LicenseType.isPro(license.getType())) {
                            logger.debug("License has already been Pro, skip the purchase action and refresh ui");
                            mView.showLicenseUpdate();
                        } else {
                            iabProductName = productItem.productId;
                            logger.debug("Play pay for the iabProduct: " + iabProductName);

                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("where", "from_upgrade_pro");
                            EventTracker.getInstance().sendEvent("iab_inapp_pay_start", eventParams);

                            this.billingHelper.payInApp(
                                    (Activity) mView,
                                    productItem.skuInfo,
                                    promotionCode,
                                    new InAppPurchaseCallback(this, promotionCode, productItem)
                            );
                        }
                    }
                }
            }
        }

    }

    /**
     * Passed to onPayResult, which maps it to a product list string through
     * PriceFormatter.toIabProductId.
     */
    public enum PromotionType {
        ALL,
        PROMOTION,
        CHRISTMAS,
        SPRING_FESTIVAL,
        ONE_OFF_SALE
    }

    public interface ViewCallback {
    }

    /**
     * The purchase query of a restore; the runnables it posts reach the presenter through it.
     */
    public abstract static class PresenterQueryCallback implements BillingManager.QueryCallback {
        /**
         * Public and final so the posted runnables can reach the presenter through the callback
         * they are given.
         */
        public final LicenseUpgradePresenter presenter;

        public PresenterQueryCallback(LicenseUpgradePresenter presenter) {
            this.presenter = presenter;
        }
    }
}
