/*
 * Shared base of the ad providers: stores the context, vendor config, scene and typed callback,
 * and runs a one-shot request timeout on the main thread. startRequestTimer posts timeoutTask and
 * cancelRequestTimer removes it. When it fires, it reports the failure and sets timedOut, which
 * subclass listeners check to ignore late events. Analytics go through trackEvent and
 * trackRequestTime, both only for vendors the config manager tracks.
 */
package ad.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.support.ThLog;
import ad.core.AdConfigHelper;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.ConfiguredAdShowTracker;
import app.adprovider.ProviderString;
import app.ads.callback.AdEventListener;
import common.config.ConfigSection;
import app.support.common.tracking.EventTracker;
import app.fgservice.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Base class of ad providers: holds the callback, runs the request timeout timer
 * and reports provider events.
 */
public abstract class BaseAdProvider<C extends AdEventListener,E> implements AdProvider {
    public static final ThLog LOGGER = new ThLog(ThLog.decrypt(""));

	/**
	 * Also used by trackEvent for the network check.
	 */
	public final Context context;

    public final ProviderString adVendorConfig;

    /** the callback to receive ads events. */
	public C callback;

    public String scene;

    public ConfigSection sceneConfig;

    public Handler handler;
    /**
     * Set only by timeoutTask; cleared by setCallback, startRequestTimer and destroy.
     */
    public boolean timedOut = false; // timeout status
    /**
     * Keeps timeoutTask from notifying a callback once destroy has run.
     */
    public boolean destroyed = false; // set once the callback has been released

    public BaseAdProvider(Context context, ProviderString adVendorConfig) {
        this.context = context;
        this.adVendorConfig = adVendorConfig;
    }

    @Override
    public void destroy(Context context) {
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    public ProviderString getAdConfig() {
        return adVendorConfig;
    }

    @Override
    public void setScene(String name) {
        this.scene = name;
    }

    @Override
    public void setSceneConfig(ConfigSection sceneAdConfig) {
        this.sceneConfig = sceneAdConfig;
    }

    /** Request timeout in milliseconds: the vendor's configured value, or 60 seconds. */
    public long getRequestTimeout() {
        // Example: a configured 30000 under the provider key yields 30 seconds; an absent section,
        // absent key or a value of zero or less yields 60000.
        AdConfigManager adClient = AdConfigManager.getInstance();
        String providerKey = adVendorConfig.providerKey;

        // Runs before dataProvider is read; requireNonNull then throws NullPointerException when
        // it is null.
        adClient.checkInitialized();

        Objects.requireNonNull((ConfiguredAdShowTracker) adClient.dataProvider);
        ConfigSection globalAdConfig = AdConfigHelper.getGlobalConfig();
        long timeout = 0;
        if (globalAdConfig != null) {
            ConfigSection timeouts = AdConfigHelper.getChild(globalAdConfig, "AdVendorRequestTimeoutPeriod");
            if (timeouts != null) {
                timeout = timeouts.getLong(providerKey, 0L);
            }
        }
        if (timeout <= 0) {
            // use default
            timeout = 60000;
        }

        return timeout;
    }

    public String getScene() {
        // A "Scene" value in the scene config overrides the name given to setScene; without that
        // value or without a config, the name is returned.
        if (sceneConfig != null) {
            return sceneConfig.getString("Scene", this.scene);
        } else
            return scene;
    }

    /**
     * Registering a callback clears the timeout flag so events of a new request are not dropped.
     */
    public void setCallback(C callback) {
        this.callback = callback;
        timedOut = false;
    }

    public void startRequestTimer() {
        //Create the handler
        handler = new Handler(Looper.getMainLooper());
        // Get the timeout period
        long requestTimeoutTime = getRequestTimeout();
        LOGGER.debug("startRequestTimeoutTimer. Request Timeout Time in Seconds: "
                + (requestTimeoutTime / 1000) + ", adProvider: " + adVendorConfig);
        handler.postDelayed(timeoutTask, requestTimeoutTime);
        // Clears a timeout left from an earlier request.
        timedOut = false;
    }

    public void cancelRequestTimer() {
        // Does nothing when no handler exists; nulling it makes a repeated call skip removal.
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler = null;
        }
    }

    /**
     * One instance per provider, so cancelRequestTimer can remove exactly this posted Runnable.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LOGGER.error("Request timeout. AdProvider: " + adVendorConfig
                    + ", MaxRequestTimeoutPeriod:" + getRequestTimeout(), null);

            trackEvent("ad_provider_error", "Request Timeout");

            // Tracking above still happens, but no failure is delivered to a destroyed provider or
            // a missing callback.
            if (!destroyed && callback != null) {
                callback.onAdFailedToLoad("Timeout");
            }

            // Set last, so subclass listeners drop any load, error or click that arrives
            // afterwards.
            timedOut = true;
        }
    };

    public final void trackEvent(String eventName, String message) {
        final String vendorKey = adVendorConfig.providerKey;

        if (!(AdConfigManager.getInstance().isTrackedVendor(vendorKey))) {
            return;
        }

        // tracking without network is allowed only by config; default is disabled.
        boolean offlineTrack;
        ConfigSection globalConfig = AdConfigHelper.getGlobalConfig();
        if (globalConfig != null)
            offlineTrack = globalConfig.getBoolean("TrackWithoutNetwork", false);
        else
            offlineTrack = false;

        // Example: with "TrackWithoutNetwork" absent or false and no network, the event is
        // dropped; when true, it is sent even offline.
        if (!offlineTrack) {
            // skip tracking when offline
            if (!DeviceUtils.isNetworkAvailable(context))
                return;
        }

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("ad_unit_id", getAdUnitId());
        final String adType = adVendorConfig.providerSubKey;
        extras.put("ad_type", adType);
        // A null or empty message leaves out the "message" extra; the track wrappers below pass
        // null.
        if (!TextUtils.isEmpty(message))
            extras.put("message", message);

        // The provider key is appended, so "ad_provider_click" is sent as "ad_provider_click_"
        // followed by the key.
        EventTracker.getInstance().sendEvent(eventName + "_" + vendorKey, extras);
    }

    public void trackClick() {
        trackEvent("ad_provider_click", null);
    }

    public void trackImpression() {
        trackEvent("ad_provider_impression", null);
    }

    public void trackLoaded() {
        trackEvent("ad_provider_loaded", null);
    }

    public void trackRequest() {
        trackEvent("ad_provider_request", null);
    }

    public void trackShow() {
        trackEvent("ad_provider_show", null);
    }

    public void trackRequestTime(long elapseTime) {
        final String vendorKey = adVendorConfig.providerKey;

        // Unlike trackEvent, no network check is made here.
        if (!(AdConfigManager.getInstance().isTrackedVendor(vendorKey))) {
            return;
        }

        EventTracker eventTracker = EventTracker.getInstance();

        final String eventName = "ad_provider_request_time_v2_" + vendorKey;
        final Map<String, Object> param = new HashMap<>();

        // elapseTime is in milliseconds; sections are in seconds
        String section;
        // Example: 3200 ms gives 3 seconds and the bucket "3 ~ 4"; 12000 ms falls in "10 ~ 15";
        // 25000 ms in "> 20".
        if (elapseTime < 5000) {
            long timeInSecond = elapseTime / 1000;
            section = timeInSecond + " ~ " + (timeInSecond + 1);
        } else if (elapseTime < 10000) {
            section = "5 ~ 10";
        } else if (elapseTime < 15000) {
            section = "10 ~ 15";
        } else if (elapseTime < 20000) {
            section = "15 ~ 20";
        } else {
            section = "> 20";
        }

        param.put("section", section);
        // Rounded to whole seconds: 3200 ms gives 3, 3600 ms gives 4.
        param.put("time", Math.round(elapseTime * 1.0 / 1000));

        AdConfigManager adClient = AdConfigManager.getInstance();
        adClient.checkInitialized();
        param.put("region", adClient.dataProvider.getAdKey());

        eventTracker.sendEvent(eventName, param);
    }

    /**
     * Sent as the "ad_unit_id" extra of every event built by trackEvent.
     */
    public abstract String getAdUnitId();
}
