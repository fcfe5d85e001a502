/*
 * Fetches a list of cross-promoted apps from a remote endpoint, caches it in preferences, and
 * opens a chosen app either by launching it or through a market redirect. getPromotionApps parses
 * up to 20 cached entries with parseApp and then calls refreshApps. refreshApps fetches on a new
 * thread at most once per 24 hours and hands a 200 response to saveApps. saveApps overwrites the
 * cache and reports whether any package is new, which triggers a PromotionUpdatedEvent. Callbacks
 * reach the caller on the main handler through postSuccess and postError. The shared state is the
 * single instance from getInstance, its "AppRecommend" preference store and the host field, which
 * must be set before refreshApps does any work.
 */
package app.ads.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvelix.ad.think.R;
import com.welvelix.common.ui.MarketHost;
import com.welvelix.common.ui.activity.MarketUrlRedirectActivity;
import com.dalrivio.publik.CommonConfigHost;

import app.ext.data.analytics.AdAnalytics;
import app.support.PrefsStore;
import app.support.ThLog;
import app.support.common.tracking.EventTracker;
import app.fgservice.DeviceUtils;
import app.fgservice.StringUtils2;
import app.prefs.FeedbackHelper;
import app.startup.lifecycle.AdProviderContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPromotionController {
    public static final ThLog LOG = new ThLog("ThinkAdController");
    /**
     * Created lazily by getInstance and holds the application context, so passing an Activity
     * there does not keep that Activity alive.
     */
    public static AppPromotionController instance;
    public Context context;
    /**
     * Checked for null by refreshApps. It is cast to AdProviderContext both there and in the
     * not-installed path of openPromotion, to read its context.
     */
    public PromotionHost host;
    /**
     * Preference store named "AppRecommend" holding the keys PromotionApps, RefreshedTimeStamp,
     * VersionTag, Region, Highlight and PromotedApps.
     */
    public PrefsStore prefs;

    /**
     * Posted on the default EventBus only when saveApps finds a package that was not in the
     * previous cache.
     */
    public static class PromotionUpdatedEvent {
    }

    /**
     * Both methods run on the main handler's thread, because postSuccess and postError post them
     * there rather than calling them on the network thread.
     */
    public interface PromotionCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

    /**
     * Built by parseApp from one JSON entry. weight and maxShowTimes keep these defaults when
     * their keys are absent, and installed reflects the package state at the moment parseApp ran.
     */
    public static class PromotionApp {
        public String packageName;
        public String promotionText;
        public String iconUrl;
        public String promotionPicUrl;
        public String displayName;
        public String description;
        public int weight = 1;
        public int maxShowTimes = -1;
        public String buttonText;
        public boolean installed;
        public String landingUrl;
        public String launcherActivity;
    }

    public AppPromotionController(Context context) {
        this.context = context;
        prefs = new PrefsStore("AppRecommend");
    }

    /**
     * No-op for a null callback; otherwise the message is delivered later on the main handler, not
     * on the calling thread.
     */
    public static void postError(AppPromotionController controller, PromotionCallback callback, String message) {
        if (callback != null) {
            AdAnalytics.mainHandler.post(new ErrorNotifyTask(controller, callback, message));
        }
    }

    /**
     * Replaces the cached list wholesale and returns true if any incoming entry has a package_name
     * absent from the previous cache. Example: cached [a, b] with incoming [b, c] returns true and
     * sets Highlight. Incoming [a] returns false and leaves Highlight as stored, since this method
     * only ever switches it on.
     */
    public static boolean saveApps(AppPromotionController controller, JSONArray promotionApps, String versionTag, String region) {
        // The default of true means a first save stores Highlight as on even when nothing counts
        // as new.
        boolean highlight = controller.prefs.getBoolean(controller.context, "Highlight", true);
        HashSet<String> cachedPackageNames = new HashSet<>();
        boolean hasNewApp = false;
        try {
            // A corrupt cache is logged and treated as empty, which makes every incoming package
            // count as new.
            JSONArray cachedAppArray = new JSONArray(controller.prefs.getString(controller.context, "PromotionApps", "[]"));
            for (int i = 0; i < cachedAppArray.length(); i++) {
                JSONObject cachedAppJson = cachedAppArray.getJSONObject(i);
                if (cachedAppJson.has("package_name")) {
                    cachedPackageNames.add(cachedAppJson.getString("package_name"));
                }
            }
        } catch (JSONException e) {
            LOG.error("JSONException", e);
        }
        try {
            for (int i = 0; i < promotionApps.length(); i++) {
                JSONObject promotionAppJson = promotionApps.getJSONObject(i);
                if (promotionAppJson.has("package_name")
                        && !cachedPackageNames.contains(promotionAppJson.getString("package_name"))) {
                    // A package that was not cached before turns the highlight on
                    hasNewApp = true;
                    highlight = true;
                    break;
                }
            }
        } catch (JSONException e) {
            LOG.error("JSONException", e);
        }
        // Written even when no app is new, so RefreshedTimeStamp restarts the 24-hour cache window
        // checked in refreshApps.
        controller.prefs.putString(controller.context, "PromotionApps", promotionApps.toString());
        controller.prefs.putLong(controller.context, "RefreshedTimeStamp", System.currentTimeMillis());
        controller.prefs.putString(controller.context, "VersionTag", versionTag);
        controller.prefs.putString(controller.context, "Region", region);
        controller.prefs.putBoolean(controller.context, "Highlight", highlight);
        return hasNewApp;
    }

    public static void postSuccess(AppPromotionController controller, PromotionCallback callback) {
        if (callback != null) {
            AdAnalytics.mainHandler.post(new SuccessNotifyTask(controller, callback));
        }
    }

    public static AppPromotionController getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPromotionController.class) {
                if (instance == null) {
                    instance = new AppPromotionController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns what is cached at call time. refreshApps then runs with no callback, so freshly
     * fetched data shows up only in a later call, announced by PromotionUpdatedEvent.
     */
    public List<PromotionApp> getPromotionApps() {
        ArrayList<PromotionApp> promotionApps = new ArrayList<>();
        try {
            JSONArray promotionAppArray = new JSONArray(prefs.getString(context, "PromotionApps", "[]"));
            // At most the first 20 raw entries are read. Entries that parseApp rejects still use
            // up one of those 20 slots, so the result can be shorter than 20 even when more
            // entries are cached.
            for (int i = 0; i < promotionAppArray.length() && i < 20; i++) {
                JSONObject promotionAppJson = promotionAppArray.getJSONObject(i);
                PromotionApp promotionApp = parseApp(promotionAppJson);
                if (promotionApp != null) {
                    promotionApps.add(promotionApp);
                }
            }
        } catch (JSONException e) {
            LOG.error("JSONException", e);
        }
        refreshApps(null);
        return promotionApps;
    }

    /**
     * Returns null, so getPromotionApps skips the entry, in these cases: promotion_type is missing
     * or not 1 or 2, a required string field is missing, or both landing_url and package_name are
     * empty.
     */
    public final PromotionApp parseApp(JSONObject promotionAppJson) {
        try {
            int promotionType = promotionAppJson.getInt("promotion_type");
            if (promotionType != 1 && promotionType != 2) {
                LOG.warn("Unknown promotion type " + promotionType, null);
                return null;
            }
            PromotionApp app = new PromotionApp();
            app.packageName = promotionAppJson.getString("package_name");
            app.displayName = promotionAppJson.getString("display_name");
            app.promotionText = promotionAppJson.getString("promotion_text");
            app.description = promotionAppJson.optString("description");
            app.iconUrl = promotionAppJson.getString("app_icon_url");
            app.promotionPicUrl = promotionAppJson.getString("promotion_pic_url");
            app.landingUrl = promotionAppJson.optString("landing_url");
            // Without a landing URL, a market URL is built from the package name so openPromotion
            // still has a target to open.
            if (TextUtils.isEmpty(app.landingUrl)) {
                if (TextUtils.isEmpty(app.packageName)) {
                    LOG.error("Both click url and package name is null", null);
                    return null;
                } else {
                    app.landingUrl = MarketHost.buildMarketUrl(MarketHost.MarketSource.GooglePlay, app.packageName, "GalleryVaultApp", "AppPromotion", "ExternalCrossPromotion");
                }
            }
            app.weight = promotionAppJson.optInt("weight", 1);
            app.maxShowTimes = promotionAppJson.optInt("max_show_times", -1);
            // The button text comes from app resources, not from the JSON, so it follows the
            // device language.
            app.buttonText = context.getString(R.string.get_it);
            app.installed = DeviceUtils.isInstalled(context, app.packageName);
            if (promotionAppJson.has("launcher_activity")) {
                app.launcherActivity = promotionAppJson.getString("launcher_activity");
            }
            return app;
        } catch (JSONException e) {
            LOG.error("JSONException", e);
            return null;
        }
    }

    /**
     * Both paths first log a tracking event with the package name. An installed app is launched
     * directly; otherwise the click is recorded and the user is sent to the landing URL or the
     * market.
     */
    public void openPromotion(Context context, PromotionApp app) {
        if (app.installed) {
            Map<String, Object> params = new HashMap<>();
            params.put("package_name", app.packageName);
            EventTracker.getInstance().logEvent("cross_promotion_launch", params);
            String launcherActivity = null;
            // A launcher_activity sent by the server takes precedence over asking the
            // PackageManager.
            if (!TextUtils.isEmpty(app.launcherActivity)) {
                launcherActivity = app.launcherActivity;
            } else {
                String packageName = app.packageName;
                PackageManager packageManager = context.getApplicationContext().getPackageManager();

                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity. launcherActivity then stays null and nothing is started.
                Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
                if (resolveIntent != null) {
                    List<ResolveInfo> apps = null;
                    try {
                        apps = packageManager.queryIntentActivities(resolveIntent, 0);
                    } catch (Exception e) {
                        LOG.error("Exception happens when queryIntentActivities", e);
                    }
                    ResolveInfo ri;
                    if (apps != null && apps.size() > 0) {
                        // Only the first match is used, by its activity class name, which is
                        // paired below with the promoted package name.
                        ri = apps.get(0);
                        if (ri.activityInfo != null) {
                            launcherActivity = ri.activityInfo.name;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(launcherActivity)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(app.packageName, launcherActivity));
                // NEW_TASK is needed because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LOG.error("Error when open promoted app " + app.packageName, e);
                }
            }
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("package_name", app.packageName);
            EventTracker.getInstance().logEvent("cross_promotion_click", params);
            if (!TextUtils.isEmpty(app.packageName)) {
                String pkgName = app.packageName;
                if (!TextUtils.isEmpty(pkgName)) {
                    JSONArray promotedAppArray = null;
                    try {
                        // Each click appends a new entry holding package_name and timestamp. The
                        // list is not deduplicated or trimmed here, so repeated clicks on one app
                        // add repeated entries.
                        promotedAppArray = new JSONArray(prefs.getString(this.context, "PromotedApps", "[]"));
                        JSONObject promotedAppJson = new JSONObject();
                        promotedAppJson.put("package_name", pkgName);
                        promotedAppJson.put("timestamp", System.currentTimeMillis());
                        promotedAppArray.put(promotedAppJson);
                        prefs.putString(this.context, "PromotedApps", promotedAppArray.toString());
                    } catch (JSONException e) {
                        LOG.error("JSONException", e);
                    }
                }
            }

            // The cast assumes host is a AdProviderContext; any other host type fails here with a
            // ClassCastException.
            boolean jumpPlayStoreDefault = !FeedbackHelper.getRegion(((AdProviderContext) host).context).equalsIgnoreCase("CN");
            if (!TextUtils.isEmpty(app.landingUrl)) {
                LOG.debug("Click url for " + app.packageName + ": " + app.landingUrl);
                // Opening goes through MarketUrlRedirectActivity, which gets the landing URL,
                // display name and market flag as extras.
                Intent intent = new Intent(context, MarketUrlRedirectActivity.class);
                intent.putExtra("OriginalUrl", app.landingUrl);
                intent.putExtra("AppName", app.displayName);
                intent.putExtra("JumpPlayStoreDefault", jumpPlayStoreDefault);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The fade transition is applied only when the caller's context is an Activity
                // that can run it.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(com.welvelix.common.ui.R.anim.fade_in, com.welvelix.common.ui.R.anim.fade_out);
                }
            } else {
                //默认策略，直接call market
                if (!TextUtils.isEmpty(app.packageName)) {
                    // Reached only when landingUrl is empty. If the package name is empty too, the
                    // click does nothing beyond the tracking event.
                    LOG.error("No click url of " + app.packageName, null);
                    String pkgName = app.packageName;
                    MarketHost.openMarket(context, pkgName, "MixVideo", "AppPromotion", "ExternalCrossPromotion", jumpPlayStoreDefault);
                }
            }
        }
    }

    /**
     * Does nothing, not even calling the callback, while no host is set. Callbacks are always
     * posted through the main handler rather than invoked on the network thread.
     */
    public void refreshApps(PromotionCallback callback) {
        if (host == null) {
            LOG.error("AppPromotionController has not be initialized!", null);
            return;
        }
        // The default of zero makes a first call always go to the network.
        long refreshTime = prefs.getLong(context, "RefreshedTimeStamp", 0L);
        long currentTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours. Example: a refresh 3 hours ago gives a difference of 10800000,
        // which is under the limit, so success is reported without fetching. A stored time in the
        // future fails currentTime > refreshTime and forces a fetch.
        if (currentTime > refreshTime && (currentTime - refreshTime < 86400000L)) {
            LOG.info("Last refresh time is within cache period, no need to do refresh.");
            if (callback != null) {
                AdAnalytics.mainHandler.post(new SuccessNotifyTask(this, callback));
            }
            return;
        }

        LOG.verbose("Refresh promotion apps from server");
        // Each call that gets past the cache check starts its own thread for the request.
        new Thread(new Runnable() {
            public void run() {
                // The staging flag read from the host's context picks between the two base
                // endpoints.
                String domain = CommonConfigHost.doesUseStagingServer(((AdProviderContext) host).context)
                        ? "https://apptest.promo-api.example/api" : "https://promote.promo-api.example/api";
                Uri.Builder builder = Uri.parse(domain + "/promotion/promotion_apps").buildUpon()
                        .appendQueryParameter("product_code", StringUtils2.emptyIfNull("MixVideo"))
                        .appendQueryParameter("region", StringUtils2.emptyIfNull(FeedbackHelper.getRegion(((AdProviderContext) host).context)))
                        .appendQueryParameter("last_version_tag", StringUtils2.emptyIfNull(prefs.getString(context, "VersionTag", null)))
                        .appendQueryParameter("device_uuid", StringUtils2.emptyIfNull(DeviceUtils.getDeviceUuid(context)))
                        .appendQueryParameter("language", StringUtils2.emptyIfNull(AdAnalytics.getLocale().getLanguage() + "_" + AdAnalytics.getLocale().getCountry()))
                        .appendQueryParameter("device_model", StringUtils2.emptyIfNull(Build.MODEL))
                        .appendQueryParameter("os_version", StringUtils2.emptyIfNull(Build.VERSION.RELEASE))
                        .appendQueryParameter("app_version", StringUtils2.emptyIfNull("2.0.71"))
                        .appendQueryParameter("app_version_code", String.valueOf(2071));
                // The tracking id is empty here, so this parameter is never added
                if (!TextUtils.isEmpty(null)) {
                    builder.appendQueryParameter("taid", StringUtils2.emptyIfNull(Base64.encodeToString("g-null".getBytes(), Base64.DEFAULT)));
                }
                Uri url = builder.build();

                LOG.debug("get promotion apps data of url: " + url.toString());
                Request request = new Request.Builder().url(url.toString()).build();

                OkHttpClient client = new OkHttpClient.Builder()
                        .build();
                try {
                    Response httpResp = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    // Checked before isSuccessful because OkHttp counts only 2xx codes as
                    // successful. A 304 keeps the cached list and only renews its timestamp.
                    if (httpResp.code() == 304) {
                        LOG.info("Promotion apps not modified");
                        prefs.putLong(context, "RefreshedTimeStamp", System.currentTimeMillis());
                        if (callback != null) {
                            AdAnalytics.mainHandler.post(new SuccessNotifyTask(AppPromotionController.this, callback));
                        }
                        return;
                    }
                    if (!httpResp.isSuccessful()) {
                        postError(AppPromotionController.this, callback, "response not successful");
                        return;
                    }
                    // Successful codes other than 200 are treated as failures, and the body is
                    // read for an error_code to report.
                    if (httpResp.code() == 200) {
                        LOG.info("Get promotion apps succeeded");
                    } else {
                        LOG.error("Get promotion apps from server failed, response.code()= " + httpResp.code(), null);
                        try {
                            ResponseBody body = httpResp.body();
                            // A null body returns without posting anything to the callback.
                            if (body == null ) {
                                LOG.error("ResponseBody is null", null);
                                return;
                            } else {
                                JSONObject httpJsonResp = new JSONObject(body.string());
                                int errorCode = httpJsonResp.getInt("error_code");
                                LOG.error("Get promotion apps failed, errorCode: " + errorCode, null);
                                postError(AppPromotionController.this, callback, "Error Code: " + errorCode);
                            }
                        } catch (JSONException e) {
                            LOG.error("JSONException when get promotion apps", e);
                            postError(AppPromotionController.this, callback, e.getMessage());
                        } catch (IllegalStateException illegalStateException) {
                            LOG.error("IllegalStateException when get promotion apps", illegalStateException);
                            postError(AppPromotionController.this, callback, illegalStateException.getMessage());
                        }
                        return;
                    }
                    try {
                        ResponseBody body = httpResp.body();
                        if (body == null ) {
                            LOG.error("ResponseBody is null", null);
                            return;
                        }
                        JSONObject httpJsonResp = new JSONObject(body.string());
                        String versionTag = httpJsonResp.getString("version_tag");
                        String region = httpJsonResp.getString("region");
                        JSONArray promotionApps = httpJsonResp.getJSONArray("promotion_apps");
                        // An empty promotion_apps array leaves the cache and its timestamp
                        // untouched but still reports success.
                        if (promotionApps != null && promotionApps.length() > 0) {
                            // The event fires only when saveApps reports a new package, not on
                            // every successful save.
                            if (saveApps(AppPromotionController.this, promotionApps, versionTag, region)) {
                                EventBus.getDefault().post(new PromotionUpdatedEvent());
                            }
                        }
                        postSuccess(AppPromotionController.this, callback);
                    } catch (JSONException e) {
                        LOG.error("JSONException when get promotion apps", e);
                        postError(AppPromotionController.this, callback, e.getMessage());
                    } catch (IllegalStateException illegalStateException) {
                        LOG.error("IllegalStateException when get promotion apps", illegalStateException);
                        postError(AppPromotionController.this, callback, illegalStateException.getMessage());
                    }
                } catch (IOException e) {
                    LOG.error("==> onFailure, get promotion apps from server failed", e);
                    postError(AppPromotionController.this, callback, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Copies entries whose index is not in indices, keeping their order. Example: [a, b, c, d]
     * with {1, 3} gives [a, c], and indices outside the array are ignored. Returns null if reading
     * an entry fails.
     */
    public final JSONArray excludeIndices(JSONArray original, Set<Integer> indices) {
        try {
            JSONArray output = new JSONArray();
            for (int i = 0; i < original.length(); i++) {
                if (!indices.contains(i)) {
                    output.put(original.get(i));
                }
            }
            return output;
        } catch (JSONException e) {
            LOG.error("JSONException", e);
            return null;
        }
    }
}
