/*
 * Wraps a billing client behind a small state machine. The constructor creates the client in
 * Inited, startSetup moves it to SettingUp, the setup callback moves it to SetupSucceeded or
 * SetupFailed, and endConnection tears the connection down and marks it Disposed. Price and
 * subscription queries that arrive before setup finishes are parked in the pending fields and
 * replayed from the setup callback. After failure or disposal they get an error posted on the main
 * thread. Purchases first make sure an advertising ID and a user ID are known, then launch the
 * flow tagged with an account ID and a profile track ID built from them.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import app.billing.store.BillingDatabase;
import app.billing.inventory.Inventory;
import app.billing.model.IabProduct;
import app.billing.model.IabItem;
import app.util.helpers.GeneralHelpers;
import app.support.DeviceIdManager;
import app.support.ThLog;

import app.billing.log.g0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class BillingManager {

    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    /**
     * Written by startSetup, its setup callback and endConnection. queryPrices and
     * querySubscriptionDetailsWhenReady read it to decide whether to run, park or reject a
     * request; it is volatile so writes are visible to reads from any thread.
     */
    public volatile ClientState clientState;
    /**
     * Bound to the main looper, so every error notice posted through it reaches its callback on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context context;

    /**
     * endConnection nulls this after teardown; querySubscriptionDetails, querySkuDetails and
     * startSetup check for null, while launchPurchaseFlow, launchSubscriptionFlow and
     * queryPurchaseState must only be called while a client exists.
     */
    public g.b.a.a.e_2 billingClient;

    /**
     * Together with pendingProducts, holds a price request made in Inited or SettingUp; the
     * success branch of the setup callback runs it only when both are non-null.
     */
    public PriceCallback pendingPriceCallback;
    /**
     * Parked subscription query: replayed and cleared on setup success, sent onQueryError on setup
     * failure, cleared by endConnection.
     */
    public QueryCallback pendingQueryCallback;
    public List<IabItem> pendingProducts;

    /**
     * setup 完成后再处理的购买
     */
    public Purchase pendingPurchase;
    /**
     * Paired with pendingPurchase; the setup callback replays queryPurchaseState only when both
     * are set, then clears both.
     */
    public PurchaseUpdateListener pendingPurchaseListener;

    /**
     * Set at the start of every purchase or subscription launch, so the last launch wins; cleared
     * when the launch returns a non-zero code.
     */
    public PayCallback payCallback;
    
    /**
     * 用于构造 accountId 和 profileId
     */
    public String gaid;
    /**
     * Feeds the profile track ID; the payment methods refetch IDs whenever this is null or gaid is
     * null or empty.
     */
    public String userId;

    /**
     * 缓存已查到的 sku detail
     */
    public final Map<String, IabProduct.Detail> skuCache = new HashMap<>();

    public final BillingDatabase billingDatabase;

    /**
     * Inited comes from the constructor and SettingUp from startSetup. SetupSucceeded or
     * SetupFailed comes from the setup result, and SetupFailed also when starting the connection
     * throws. Disposed comes from endConnection.
     */
    public enum ClientState {
        Inited,
        SettingUp,
        SetupFailed,
        SetupSucceeded,
        Disposed,
    }

    public interface PriceCallback {
        void onPriceSuccess(Map<String, IabProduct.Detail> prices);

        void onPriceError(BillingError client);
    }

    public interface PayCallback {
        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseError(int code);
    }

    /**
     * Chosen in the setup callback from a non-zero result code: 3 gives BillingUnavailable, 2
     * gives ServiceUnavailable, any other code gives Misc.
     */
    public enum BillingError {
        ServiceUnavailable,
        BillingUnavailable,
        Misc,
    }

    public interface QueryCallback {
        void onQuerySuccess(Inventory inventory);

        void onQueryError(BillingError error);
    }

    public interface BillingListener {}

    public interface SkuListener {}

    /**
     * Has no methods; queryPurchaseState hands it, with the purchase, to a
     * ConsumeFinishedListener.
     */
    public interface PurchaseUpdateListener {}

    /**
     * Keeps the application context, builds the billing database with the given signature and
     * creates the client with a PurchasesUpdatedListener bound to this manager. It does not
     * connect, so startSetup must follow. Throws IllegalArgumentException when the context yields
     * no application context.
     */
    public BillingManager(Context context, String signature) {
        this.context = context.getApplicationContext();
        billingDatabase = new BillingDatabase(this.context, signature);
        PurchasesUpdatedListener purchasesUpdatedListener =
                new PurchasesUpdatedListener(this);
        Context applicationContext = context.getApplicationContext();
        g.b.a.a.z clientConfig = new g.b.a.a.z();
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new g.b.a.a.f_2(clientConfig, applicationContext, purchasesUpdatedListener, null);
        clientState = ClientState.Inited;
    }

    /**
     * Tears down only when a client exists and client.b() returns true. Even without teardown the
     * state becomes Disposed and the parked query and purchase are dropped, so later queryPrices
     * calls post an error instead of waiting.
     */
    public void endConnection() {
        g.b.a.a.e_2 client = billingClient;
        if (client != null && client.b()) {
            g.b.a.a.f_2 clientImpl = (g.b.a.a.f_2) billingClient;
            // The steps run in a fixed order inside one try; an exception at any step is logged
            // and skips the remaining steps, but the finally block still sets a_10 to 3.
            clientImpl.f.b(g.a.a.c0.d_2.Z0(12));
            try {
                clientImpl.d.a();
                if (clientImpl.h != null) {
                    g.b.a.a.u connection = clientImpl.h;
                    // Both fields change under the lock on connection.a, so code synchronizing on
                    // it sees them change together.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                // Unbinds only when both fields are set, and h is nulled right after so a repeated
                // call does not unbind again.
                if (clientImpl.h != null && clientImpl.g_4 != null) {
                    zzb.zzi("BillingClient", "Unbinding from service.");
                    clientImpl.e.unbindService(clientImpl.h);
                    clientImpl.h = null;
                }
                clientImpl.g_4 = null;
                ExecutorService executor = clientImpl.t;
                if (executor != null) {
                    // shutdownNow tries to stop running tasks, and the field is nulled so this
                    // executor is not reused.
                    executor.shutdownNow();
                    clientImpl.t = null;
                }
            } catch (Exception e) {
                zzb.zzk("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                clientImpl.a_10 = 3;
            }
            // Nulled only after teardown; this makes the null checks in startSetup and the query
            // methods return early afterwards.
            billingClient = null;
        }
        clientState = ClientState.Disposed;
        pendingQueryCallback = null;
        pendingPurchase = null;
        pendingPurchaseListener = null;
    }

    /**
     * Needs a non-null purchase token, otherwise it throws IllegalArgumentException, and a client.
     * The token goes into params that are submitted with a ConsumeFinishedListener. When
     * clientImpl.b() returns false, or when k(...) returns null, the listener is called at once
     * with a result and the token, and no request is made.
     */
    public final void queryPurchaseState(
            @NonNull Purchase purchase,
            @NonNull PurchaseUpdateListener listener) {
        final ConsumeFinishedListener consumeFinishedListener =
                new ConsumeFinishedListener(listener, purchase);
        final String purchaseToken = purchase.c();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        g.b.a.a.j_2 consumeParams = new g.b.a.a.j_2();
        consumeParams.a = purchaseToken;
        g.b.a.a.f_2 clientImpl = (g.b.a.a.f_2) billingClient;
        if (!clientImpl.b()) {
            g.b.a.a.w logger = clientImpl.f;
            g.b.a.a.i_2 result = g.b.a.a.v.l;
            logger.a(g.a.a.c0.d_2.Y0(2, 4, result));
            consumeFinishedListener.g(result, consumeParams.a);
        } else if (clientImpl.k(new g.b.a.a.f0(clientImpl, consumeParams, consumeFinishedListener), 30000L,
                new g0(clientImpl, consumeFinishedListener, consumeParams), clientImpl.g()) == null) {
            g.b.a.a.i_2 result = clientImpl.i();
            clientImpl.f.a(g.a.a.c0.d_2.Y0(25, 4, result));
            consumeFinishedListener.g(result, consumeParams.a);
        }
    }

    /**
     * Splits items by type: only ProInApp goes to the "inapp" list and every other type goes to
     * "subs". Both requests are always built, inapp first, even when a list is empty. Example:
     * item A of type ProInApp and item B of another type give an inapp request [A] started now,
     * with subs [B] passed on.
     */
    public final void queryProductPrices(
            @NonNull List<IabItem> products,
            @NonNull PriceCallback callback) {

        List<String> inappSkuList = new ArrayList<>();
        List<String> subsSkuList = new ArrayList<>();
        for (IabItem product : products) {
            IabProduct.ProductType type = product.getType();
            if (type == IabProduct.ProductType.ProInApp) {
                // 内购
                inappSkuList.add(product.productId);
            } else {

                subsSkuList.add(product.productId);
            }
        }

        List<g.b.a.a.p_2> params = new ArrayList<>();

        // process the non-subscription items
        ArrayList<String> futureInappSkuList = new ArrayList<>(inappSkuList);
        g.b.a.a.p_2 inAppParams = new g.b.a.a.p_2();
        inAppParams.a = "inapp";
        inAppParams.b = futureInappSkuList;
        params.add(inAppParams);


        // process the subscription items
        ArrayList<String> futureSubsSkuList = new ArrayList<>(subsSkuList);
        g.b.a.a.p_2 subsParams = new g.b.a.a.p_2();
        subsParams.a = "subs";
        subsParams.b = futureSubsSkuList;
        params.add(subsParams);

        List<SkuDetails> skus = new ArrayList<>();
        final List<g.b.a.a.p_2> paramsCopy = new ArrayList<>(params);
        // params always holds two entries at this point, so the first request always starts and
        // the second travels with it as the remainder.
        if (paramsCopy.size() > 0) {
            final g.b.a.a.p_2 nextParam = paramsCopy.get(0);
            paramsCopy.remove(0);
            querySkuDetails(nextParam, paramsCopy, skus, callback);
        }
    }

    /**
     * Without a client, for example after endConnection, this posts NotifyErrorRunnable2 to the
     * main thread instead of throwing. Otherwise it queries with type "subs" and passes the
     * callback and the client to InAppQueryResponseListener.
     */
    public final void querySubscriptionDetails(@NonNull final QueryCallback callback) {
        final g.b.a.a.e_2 client = billingClient;
        if (client == null) {
            mainHandler.post(new NotifyErrorRunnable2(callback));
            return;
        }
        g.b.a.a.o_2.a paramsBuilder = new g.b.a.a.o_2.a();
        paramsBuilder.a = "subs";
        client.d(new g.b.a.a.o_2(paramsBuilder), new InAppQueryResponseListener(BillingManager.this, callback, client));
    }

    /**
     * Records the callback, builds launch params from the single SkuDetails in detail plus
     * buildAccountId and buildProfileTrackId(from), and launches from the activity. A result code
     * of 0 leaves payCallback in place; any other code goes to onPurchaseError at once and
     * payCallback is cleared.
     */
    @MainThread
    public final void launchPurchaseFlow(final Activity activity, @NonNull IabProduct.Detail detail, @NonNull String from, PayCallback callback) {
        payCallback = callback;

        g.b.a.a.h_2.a dialogBuilder = new g.b.a.a.h_2.a();
        SkuDetails skuDetails = detail.skuDetails;
        ArrayList<SkuDetails> iabSkuDetails = new ArrayList<>();
        iabSkuDetails.add(skuDetails);
        dialogBuilder.c = iabSkuDetails;
        dialogBuilder.a = buildAccountId();
        dialogBuilder.b = buildProfileTrackId(from);
        final g.b.a.a.h_2 params = dialogBuilder.a();
        final int responseCode = billingClient.c(activity, params).a_10;
        LOG.debug("Play pay result : " + responseCode);
        if (responseCode != 0) {
            callback.onPurchaseError(responseCode);
            payCallback = null;
        }
    }

    /**
     * Same steps and result handling as launchPurchaseFlow; only the log line is built
     * differently.
     */
    @MainThread
    public final void launchSubscriptionFlow(final Activity activity, @NonNull IabProduct.Detail detail, @NonNull String from, PayCallback callback) {
        payCallback = callback;
        g.b.a.a.h_2.a dialogBuilder = new g.b.a.a.h_2.a();
        SkuDetails skuDetails = detail.skuDetails;
        ArrayList<SkuDetails> iabSkuDetails = new ArrayList<>();
        iabSkuDetails.add(skuDetails);
        dialogBuilder.c = iabSkuDetails;
        dialogBuilder.a = buildAccountId();
        dialogBuilder.b = buildProfileTrackId(from);
        final g.b.a.a.h_2 params = dialogBuilder.a();
        final g.b.a.a.i_2 result =
                billingClient.c(activity, params);
        LOG.debug(GeneralHelpers.newBuilderWithString("Play pay result : ").append(result.a_10).toString());
        final int responseCode = result.a_10;
        if (responseCode != 0) {
            callback.onPurchaseError(responseCode);
            payCallback = null;
        }
    }

    /**
     * Prefers the advertising ID: gaid "abc" gives "adid-abc". A null or empty gaid falls back to
     * "dcid-" followed by DeviceIdManager.getOrCreateDeviceId(context).
     */
    @NonNull
    public final String buildAccountId() {
        String accountId;
        if (gaid == null || gaid.isEmpty()) {
            // fall back to deviceId if there is no gaid
            accountId = GeneralHelpers.newBuilderWithString("dcid-")
                    .append(DeviceIdManager.getOrCreateDeviceId(context))
                    .toString();
        } else {
            accountId = GeneralHelpers.newBuilderWithString("adid-")
                    .append(gaid)
                    .toString();
        }
        return accountId;
    }

    /**
     * Joins userId and from as "userId;from", with from cut to its first 29 characters. Example:
     * userId "42" and a 35-character from give "42;" plus 29 characters, 32 in all.
     */
    @NonNull
    public final String buildProfileTrackId(@NonNull String from) {
        String userIdTrack = GeneralHelpers.newBuilderWithString("").append(userId).toString();
        String fromTrack = GeneralHelpers.concatTwoStrings("", from);
        LOG.debug("sceneIdTrackOriginalValue: " + fromTrack);
        if (fromTrack.length() > 29) {
            fromTrack = fromTrack.substring(0, 29);
        }
        String stringBuilder = GeneralHelpers.concatThreeStrings(userIdTrack, ";", fromTrack);
        GeneralHelpers.sendConcatenatedStrings("payProfileTrackIds: ", stringBuilder, LOG);
        return stringBuilder;
    }

    // 内购
    @MainThread
    public void payInApp(final Activity activity, @NonNull final IabProduct.Detail detail, @NonNull final String from, final PayCallback callback) {
        // Refreshes the IDs first when gaid is null or empty or userId is null. Both callbacks
        // arrive on the main thread and launch the purchase anyway, so a failed lookup does not
        // stop payment. Success replaces both IDs. Failure keeps the old gaid, so buildAccountId
        // falls back to the device ID, and it replaces userId only when one was found.
        boolean needRefreshGoogleIds =
                gaid == null || gaid.isEmpty() || userId == null;

        if (needRefreshGoogleIds) {
            GoogleIdHelper.getInstance().fetchGaid(context, new GoogleIdHelper.GaidCallback() {
                @Override
                public void onFetchGaidSuccess(@NonNull String gaid, final String userId) {
                    LOG.debug("pay_inapp_product onFetchGaidSuccess");
                    // 查询成功才进行赋值
                    BillingManager.this.gaid = gaid;
                    BillingManager.this.userId = userId;

                    launchPurchaseFlow(activity, detail, from, callback);
                }

                @Override
                public void onFetchGaidFailure(final String userId) {
                    LOG.error("pay_inapp_product onFetchGaidFailure", null);
                    if (userId != null) {
                        // userId 查询成功时替换
                        BillingManager.this.userId = userId;
                    }
                    launchPurchaseFlow(activity, detail, from, callback);
                }
            });
        } else {
            launchPurchaseFlow(activity, detail, from, callback);
        }
    }

    // 订阅
    @MainThread
    public void paySubscription(final Activity activity, @NonNull final IabProduct.Detail detail, @NonNull final String from, final PayCallback callback) {
        // Same ID refresh rules as payInApp, ending in launchSubscriptionFlow.
        boolean needRefreshGoogleIds =
                gaid == null || gaid.isEmpty() || userId == null;
        if (needRefreshGoogleIds) {
            GoogleIdHelper.getInstance().fetchGaid(context, new GoogleIdHelper.GaidCallback() {
                @Override
                public void onFetchGaidSuccess(@NonNull String gaid, final String userId) {
                    LOG.debug("pay_subs_product onFetchGaid Success");
                    // 查询成功才进行赋值
                    BillingManager.this.gaid = gaid;
                    BillingManager.this.userId = userId;

                    launchSubscriptionFlow(activity, detail, from, callback);
                }

                @Override
                public void onFetchGaidFailure(final String userId) {
                    LOG.error("pay_subs_product onFetchGaidFailure", null);
                    if (userId != null) {
                        // userId 查询成功时替换
                        BillingManager.this.userId = userId;
                    }
                    launchSubscriptionFlow(activity, detail, from, callback);
                }
            });
        } else {
            launchSubscriptionFlow(activity, detail, from, callback);
        }
    }

    /**
     * Gates price lookups by clientState. SetupFailed or Disposed posts NotifyMiscErrorRunnable3
     * to the main thread. Inited or SettingUp parks the request, replacing any earlier parked one.
     * SetupSucceeded queries at once.
     */
    public void queryPrices(
            @NonNull List<IabItem> products,
            @NonNull PriceCallback callback) {
        if (clientState == ClientState.SetupFailed || clientState == ClientState.Disposed) {
            LOG.error(GeneralHelpers.newBuilderWithString("queryPrice failed, mIabClientState: ").append(clientState).toString(), null);
            mainHandler.post(new NotifyMiscErrorRunnable3(callback));
        } else {
            if (clientState == ClientState.Inited ||
                    clientState == ClientState.SettingUp) {
                // 未 connect 时
                LOG.debug("IabHelper is not setup, do query Multiple Iab Products after setup complete");
                pendingProducts = products;
                pendingPriceCallback = callback;
            } else if (clientState == ClientState.SetupSucceeded) {
                queryProductPrices(products, callback);
            }
        }
    }

    /**
     * Posts NotifyMiscErrorRunnable when the client is gone. Otherwise it sends one request and
     * hands the callback, the shared skus list and the remaining params to
     * SkuDetailsResponseListener.
     */
    public final void querySkuDetails(@NonNull final g.b.a.a.p_2 skuDetailsParams,
            @NonNull final List<g.b.a.a.p_2> paramsCopy,
            @NonNull final List<SkuDetails> skus,
            @NonNull final PriceCallback callback) {
        final g.b.a.a.e_2 localBillingClient = billingClient;
        if (localBillingClient == null) {
            mainHandler.post(new NotifyMiscErrorRunnable(callback));
            return;
        }
        localBillingClient.e(skuDetailsParams,
                new SkuDetailsResponseListener(BillingManager.this, callback, skus, paramsCopy));
    }

    /**
     * Same gate as queryPrices for subscription queries: errors go out via
     * NotifyMiscErrorRunnable2, and a newly parked callback replaces any earlier one.
     */
    public void querySubscriptionDetailsWhenReady(@NonNull final QueryCallback callback) {
        if (clientState == ClientState.SetupFailed || clientState == ClientState.Disposed) {
            LOG.error(GeneralHelpers.newBuilderWithString("queryPrice failed, mIabClientState: ").append(clientState).toString(), null);
            mainHandler.post(new NotifyMiscErrorRunnable2(callback));
        } else {
            if (clientState == ClientState.Inited ||
                    clientState == ClientState.SettingUp) {
                // 未 connect 时
                LOG.debug("IabHelper is not setup, do query after setup complete");
                pendingQueryCallback = callback;
            } else if (clientState == ClientState.SetupSucceeded) {
                querySubscriptionDetails(callback);
            }
        }
    }

    /**
     * Does nothing once endConnection has nulled the client. The ID fetch starts without waiting
     * for it, so the IDs may still be unset when setup finishes; the payment methods check for
     * this and refetch.
     */
    public void startSetup() {
        if (billingClient == null) {
            return;
        }
        LOG.debug("start IabHelper");
        clientState = ClientState.SettingUp;
        GoogleIdHelper.getInstance().fetchGaid(context, new GoogleIdHelper.GaidCallback() {
            @Override
            public void onFetchGaidSuccess(@NonNull String gaid, String userId) {
                LOG.debug("startIabClient onFetchGaidSuccess");
                BillingManager.this.gaid = gaid;
                BillingManager.this.userId = userId;
            }

            @Override
            public void onFetchGaidFailure(String userId) {
                LOG.error("startIabClient onFetchGaidFailure", null);
                // Failure overwrites userId even with null here, unlike the payment paths, which
                // keep the old value.
                BillingManager.this.userId = userId;
            }
        });
        try {
            billingClient.f(new g.b.a.a.g_2() {
                // Code 0 means setup succeeded; any other code fails setup.
                @Override
                public void b(@NonNull final g.b.a.a.i_2 billingResult) {
                    LOG.info("Setup finished.");

                    int responseCode = billingResult.a_10;
                    if (responseCode != 0) {
                        LOG.error("Problem setting up in-app billing: " + responseCode, null);
                        clientState = ClientState.SetupFailed;
                        final BillingError error =
                                responseCode == 3 ? BillingError.BillingUnavailable :
                                        responseCode == 2 ?
                                                BillingError.ServiceUnavailable :
                                                BillingError.Misc;
                        // Only the parked subscription query hears about the failure, posted to
                        // the main thread.
                        final QueryCallback queryCallback = pendingQueryCallback;
                        if (queryCallback != null) {
                            mainHandler.post(() -> queryCallback.onQueryError(error));
                        }
                        return;
                    }
                    // billingClient 可能已被释放
                    if (billingClient == null) {
                        return;
                    }
                    clientState = ClientState.SetupSucceeded;
                    // Replays run in order: prices, then the subscription query, then the pending
                    // purchase. The query and purchase fields are cleared after replay so each
                    // runs once.
                    if (pendingProducts != null && pendingPriceCallback != null) {
                        LOG.debug("To Query Multiple Iab Products Price");
                        queryProductPrices(pendingProducts, pendingPriceCallback);
                    }
                    if (pendingQueryCallback != null) {
                        querySubscriptionDetails(pendingQueryCallback);
                        pendingQueryCallback = null;
                    }
                    if (pendingPurchase != null && pendingPurchaseListener != null) {
                        queryPurchaseState(pendingPurchase, pendingPurchaseListener);
                        pendingPurchase = null;
                        pendingPurchaseListener = null;
                    }
                }

                @Override
                public void c() {
                    LOG.debug("The BillingService is Disconnected.");
                }
            });
        } catch (Exception e) {
            // A throw while starting the connection marks setup as failed.
            LOG.error("IabHelper setup :", e);
            clientState = ClientState.SetupFailed;
        }
    }
}
