/*
 * Client for the subscription server: posts purchase details as form fields over HTTP and turns
 * the JSON replies into results or BillingExceptions. The constructor picks the production or
 * staging host from string resources. buildCommonParams supplies the device and app fields that
 * both purchase queries share, and each query adds its product id plus optional advertising and
 * Firebase ids. A non-200 reply is expected to carry "error_code" and "error", which become a
 * BillingException. The methods block on network I/O and are marked @WorkerThread, so callers must
 * keep them off the main thread.
 */
package app.billing;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalrivio.lite.R;
import com.dalrivio.publik.CommonConfigHost;
import com.melrilix.videoeditor.application.MainApplication;

import app.analytics.AdAnalytics;

import app.billing.exception.BillingException;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.billing.model.PayParams;
import app.billing.model.SubscriptionLicense;
import app.fgservice.DeviceUtils;
import app.fgservice.StringUtils2;
import app.fgservice.RomInfo;
import app.support.DeviceIdManager;
import app.support.ThLog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionApiClient {
    public String apiHost;
    public final Context context;
    public static SubscriptionApiClient instance;
    public static final ThLog logger = new ThLog(ThLog.decrypt(""));

    public SubscriptionApiClient(Context context) {
        this.context = context.getApplicationContext();
        boolean hasBeta = RomInfo.PriceFormatter.isEnabled();
        // Staging is chosen only when PriceFormatter is enabled and the host configuration for the
        // main application says to use the staging server.
        boolean useStaging = hasBeta && CommonConfigHost.doesUseStagingServer(((MainApplication.HostDelegate) RomInfo.PriceFormatter.application).mainApplication);
        // The subscription server of this build is a setting that points at this machine.
        this.apiHost = this.context.getString(useStaging ? R.string.subscription_api_staging_host : R.string.subscription_api_host);
    }

    /**
     * Double-checked lazy creation; the host is chosen once, so a change to the staging setting is
     * not seen by an existing instance.
     */
    public static SubscriptionApiClient getInstance(Context context) {

        if (instance == null) {
            synchronized (SubscriptionApiClient.class) {
                if (instance == null) {
                    instance = new SubscriptionApiClient(context);
                }
            }
        }

        return instance;
    }

    public final String getApiBaseUrl() {
        // Every endpoint path is appended to this base, for example
        // "/play_billing/query_lifetime".
        return "http://" + this.apiHost + "/api";
    }

    @NonNull
    public final FormBody.Builder buildCommonParams(@NonNull String packageName, @NonNull String purchaseToken) {
        DeviceUtils.AppVersionInfo appVersionInfo = DeviceUtils.getAppVersionInfo(this.context, packageName);
        FormBody.Builder params = new FormBody.Builder();
        params.add("package_name", StringUtils2.emptyIfNull(packageName));
        params.add("purchase_token", StringUtils2.emptyIfNull(purchaseToken));
        params.add("dcid", DeviceIdManager.getOrCreateDeviceId(this.context));
        params.add("region", DeviceUtils.getRegion(this.context));
        params.add("language", StringUtils2.emptyIfNull(AdAnalytics.getLocale().getLanguage() + "_" + AdAnalytics.getLocale().getCountry()));
        params.add("device_model", StringUtils2.emptyIfNull(Build.MODEL));
        params.add("os_version", StringUtils2.emptyIfNull(Build.VERSION.RELEASE));
        params.add("app_version", appVersionInfo == null ? "" : appVersionInfo.versionName);
        params.add("app_version_code", appVersionInfo == null ? "" : String.valueOf(appVersionInfo.versionCode));
        return params;
    }

    @WorkerThread
    public PurchaseQueryResult queryLifetimePurchase(@NonNull String packageName, @NonNull String productId, @NonNull String purchaseToken) throws BillingException{
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            logger.debug("empty parameter passed");
            return null;
        } else {
            logger.debug(packageName + "\n" + productId);
            try {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = this.buildCommonParams(packageName, purchaseToken);
                formBuilder.add("product_id", StringUtils2.emptyIfNull(productId));
                // The advertising and Firebase ids are looked up here and sent only when
                // non-empty.
                String advertisingId = GoogleIdHelper.getInstance().queryAdvertisingId(this.context);
                if (!TextUtils.isEmpty(advertisingId)) {
                    formBuilder.add("adid", advertisingId);
                }
                String firebaseUserId = GoogleIdHelper.getInstance().queryFirebaseUserId(this.context);
                if (!TextUtils.isEmpty(firebaseUserId)) {
                    formBuilder.add("firebase_user_id", firebaseUserId);
                }
                FormBody builder = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(getApiBaseUrl() + "/play_billing/query_lifetime");
                // Every endpoint sends the same API version header.
                requestBuilder.addHeader("X-Think-API-Version", "1.1");
                requestBuilder.method("POST", builder);
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
                ResponseBody responseBody = response.body();

                if (responseBody != null) {
                    // The body is read once and parsed before the status is checked, so both the
                    // success and the error branch use the same JSON.
                    JSONObject responseJson = new JSONObject(responseBody.string());
                    if (response.code() == 200) {
                        return new PurchaseQueryResult(responseJson.getBoolean("is_active"));
                    } else {
                        int errorCode = responseJson.getInt("error_code");
                        String errorMessage = responseJson.getString("error");
                        logger.error("query User Sub Purchase failed, errorCode=" + errorCode, null);
                        throw new BillingException(errorMessage, errorCode);
                    }
                } else {
                    throw new BillingException("responseBody == null");
                }
            } catch (JSONException | IOException ex) {
                Exception e;
                e = ex;
                logger.error("JSONException when query User Sub Purchased: ", e);
                throw new BillingException(e );
            }


        }
    }
    @WorkerThread
    public SubscriptionLicense querySubscription(String packageName, String subscriptionProductId, String purchaseToken, @Nullable String adId) throws BillingException, IOException {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(subscriptionProductId) && !TextUtils.isEmpty(purchaseToken)) {
            logger.debug(packageName + "\n" + subscriptionProductId);
            JSONObject responseJson;
            try {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = this.buildCommonParams(packageName, purchaseToken);
                formBuilder.add("subscription_product_id", StringUtils2.emptyIfNull(subscriptionProductId));
                if (!TextUtils.isEmpty(adId)) {
                    formBuilder.add("adid", adId);
                }
                String firebaseUserId = GoogleIdHelper.getInstance().queryFirebaseUserId(this.context);
                if (!TextUtils.isEmpty(firebaseUserId)) {
                    formBuilder.add("firebase_user_id", firebaseUserId);
                }
                FormBody builder = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(getApiBaseUrl() + "/play_billing/query_subscription");
                requestBuilder.addHeader("X-Think-API-Version", "1.1");
                requestBuilder.method("POST", builder);
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
                if (response.code() != 200) {
                    // Each branch reads the body only once, because an OkHttp response body can be
                    // consumed only a single time.
                    JSONObject responseJson1 = new JSONObject(response.body().string());
                    int errorCode = responseJson1.getInt("error_code");
                    String errorMessage = responseJson1.getString("error");
                    logger.error("query User Sub Purchase failed, errorCode=" + errorCode, null);
                    throw new BillingException(errorMessage, errorCode);
                }
                responseJson = new JSONObject(response.body().string());
                // Both timestamps are required; a missing one throws JSONException, which is
                // wrapped in BillingException.
                long startTimeMillis = responseJson.getLong("start_time_millis");
                long expiryTimeMillis = responseJson.getLong("expiry_time_millis");

                boolean isActive;
                try {
                    // A missing or non-boolean "is_active" is logged and treated as inactive
                    // instead of failing the whole query.
                    isActive = responseJson.getBoolean("is_active");
                } catch (Exception e) {
                    isActive = false;
                    logger.error(null, e);
                }
                boolean isPaused = responseJson.optBoolean("is_paused", false);
                responseJson.optBoolean("is_account_hold", false);
                SubscriptionLicense subscriptionLicense = new SubscriptionLicense();
                subscriptionLicense.source = LicenseSource.PLAY_PRO_IAB;
                subscriptionLicense.status = LicenseStatus.OK;
                // The server's millisecond times are stored as they are, matching the epoch-millis
                // dates that LicenseManager formats when saving.
                subscriptionLicense.beginDate = startTimeMillis;
                subscriptionLicense.endDate = expiryTimeMillis;
                subscriptionLicense.purchaseToken = purchaseToken;
                subscriptionLicense.subscriptionProductId = subscriptionProductId;
                subscriptionLicense.purchaseStateValid = isActive;
                subscriptionLicense.paused = isPaused;
                return subscriptionLicense;
            } catch (JSONException e) {
                logger.error("JSONException when query User Sub Purchased: ", e);
                throw new BillingException(e);
            }
        } else {
            logger.debug("empty parameter passed");
            return null;
        }
    }


    @WorkerThread
    public boolean trackPurchase(PayParams payParams, String orderId, String paymentType, String orderMail, @Nullable String adId) throws BillingException, IOException {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(paymentType) || payParams == null) {
            return false;
        }
        try {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("package_name", this.context.getPackageName());
            formBuilder.add("email", StringUtils2.emptyIfNull(orderMail));
            formBuilder.add("order_id", StringUtils2.emptyIfNull(orderId));
            formBuilder.add("pay_key", StringUtils2.emptyIfNull(paymentType));
            formBuilder.add("pay_method", StringUtils2.emptyIfNull(payParams.payMethod));
            formBuilder.add("device_uuid", StringUtils2.emptyIfNull(DeviceUtils.getDeviceUuid(this.context)));
            if (!TextUtils.isEmpty(adId)) {
                formBuilder.add("adid", adId);
            }
            String firebaseUserId = GoogleIdHelper.getInstance().queryFirebaseUserId(this.context);
            if (!TextUtils.isEmpty(firebaseUserId)) {
                formBuilder.add("firebase_user_id", firebaseUserId);
            }

            FormBody builder = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(getApiBaseUrl() + "/order/track_purchase");
            requestBuilder.addHeader("X-Think-API-Version", "1.1");
            requestBuilder.method("POST", builder);
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));

            if (response.code() == 200) {
                JSONObject responseJson = new JSONObject(response.body().string());
                String trackId = responseJson.getString("track_id");
                return !TextUtils.isEmpty(trackId);
            } else {
                JSONObject responseJson2 = new JSONObject(response.body().string());
                int errorCode = responseJson2.getInt("error_code");
                String errorMessage = responseJson2.getString("error");
                logger.error("track UserPurchase failed, errorCode=" + errorCode, null);
                throw new BillingException(errorMessage, errorCode);
            }
        } catch (JSONException e) {
            logger.error("JSONException when track UserPurchased: ", e);
            throw new BillingException(e);
        }
    }

    /**
     * Immutable result of queryLifetimePurchase holding the server's "is_active" flag.
     */
    public static class PurchaseQueryResult {
        public final boolean active;

        public PurchaseQueryResult(boolean active) {
            this.active = active;
        }
    }
}
