/*
 * Sets up the ad stack once remote config is ready, and re-initializes ad providers when config
 * refreshes. onRemoteConfigReady does the setup inside a block guarded by AdPresenterManager's
 * inited flag. That setup wires the preload and lifecycle listeners, hooks foreground tracking,
 * registers the provider factories plus a test fallback, inits the factories, then marks the
 * manager inited and notifies its init listeners. onRemoteConfigRefreshed acts only after that
 * flag is set: it saves the disabled vendor list and re-runs init on each registered factory. Both
 * paths end by reloading the app-open ad unit ids from the ads config section.
 */
package app.startup.lifecycle;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melrilix.videoeditor.ads.AppOpenForegroundListener;
import com.welvelix.common.AppStateController;
import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;

import app.rewardads.AdPlacementFactory;
import app.rewardads.AppAdSettings;
import app.support.ActiveStateForwarder;
import common.AppLog;
import app.support.AppStateLifecycleCallbacks;
import app.activity.lifecycle.ActiveActivityManager;
import ad.core.AdConfigHelper;
import ad.core.AdLifecycleDispatcher;
import ad.core.AdMessageListener;
import ad.core.AdPresenterManager;
import ad.core.AdProviderFactory;
import ad.admob.AdmobAdProviderFactory;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdPreferences;
import app.pangle.MelviNorAdProviderFactory;
import app.ads.facebook.FacebookAdProviderFactory;
import app.ads.test.TestAdProviderFactory;
import g.r.a.r.fyber.FyberAdapter;
import common.ads.image.PreloadManager;
import common.ads.mediation.MediationAdProviderFactory;
import common.ads.preload.AdPreloadController;
import common.ads.preload.AdPreloadTracker;
import common.ads.preload.AdPreloadTrackerListener;
import app.ads.task.AppPromotionController;
import app.ads.task.ThinkAdProvider;
import app.ads.tapjoy.TapjoyAdProviderFactory;
import common.config.ConfigManager;
import common.config.ConfigSection;
import core.context.ApplicationHolder;

import java.util.ArrayList;

public class AppInitializer extends AppLifecycleAdapter {

    /**
     * It is public so the image load listeners in this package can log under this class.
     */
    public static final AppLog logger = AppLog.forClass(AppInitializer.class);

    @Override
    public void onRemoteConfigReady(final Application application) {

        logger.debug("==> onRemoteConfigReady");

        // Initialize the ad mediation library
        if (!AdPresenterManager.getInstance().inited) {
            // This block runs only while the manager is not inited, and the flag is set at its
            // end, so the setup happens once.
            AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
            // Set application context
            AdsAppContext ctx = new AdsAppContext(this, application);

            // The preload manager reports back through this application context object.
            PreloadManager.getInstance().preloadListener = ctx;

            // PreloadLogger's constructor keeps nothing from its argument, so null is passed.
            PreloadLogger preloadLogger = new PreloadLogger(null);
            AdPreloadController.getInstance().listeners.add(preloadLogger);

            AdEventListener eventListener = new AdEventListener(this);
            AdLifecycleDispatcher.getInstance().listeners.add(eventListener);

            // Add ad provider
            ArrayList<AdProviderFactory> providerFactories = new ArrayList<>();
            ThinkAdProvider promotionProvider = new ThinkAdProvider();

            AdProviderContext promotionHost = new AdProviderContext(this, application);
            // The promotion controller uses this host, and the matching provider is first in the
            // factory list.
            AppPromotionController.getInstance(application).host = promotionHost;

            // The order here is the order in which the factories are registered and later
            // initialized.
            providerFactories.add(promotionProvider);
            providerFactories.add(new AdmobAdProviderFactory());
            providerFactories.add(new FacebookAdProviderFactory());
            providerFactories.add(new MediationAdProviderFactory());
            providerFactories.add(new TapjoyAdProviderFactory());
            providerFactories.add(new FyberAdapter());
            providerFactories.add(new MelviNorAdProviderFactory());

            // Init mediation library
            AdPlacementFactory adPlacementFactory = new AdPlacementFactory();
            AppAdSettings adDataProvider = new AppAdSettings(application);
            if (providerFactories.size() <= 0) {
                throw new IllegalArgumentException("The param 'adProviderFactories' or 'mediationAdProviderFactory' must be set");
            }
            // first_init_time is written only when it is absent or not positive, so it keeps the
            // time of the first setup; a stored 0 is replaced by the current time.
            if (AdPreferences.getLong(ApplicationHolder.application, "first_init_time", 0L) <= 0L) {
                AdPreferences.putLong(ApplicationHolder.application, "first_init_time", System.currentTimeMillis());
            }
            // Both checks require the controller to have no application yet, so the lifecycle
            // callbacks and listeners are never added twice.
            if (AppStateController.getInstance().application == null) {
                AppStateController controller = AppStateController.getInstance();
                Application app = ApplicationHolder.application;
                if (controller.application == null) {
                    controller.application = app;
                    // This registration lets the controller see activity lifecycle events from the
                    // whole application.
                    app.registerActivityLifecycleCallbacks(new AppStateLifecycleCallbacks(controller));
                    controller.foregroundListeners.add(new AppOpenForegroundListener());
                    ActiveActivityManager activityManager = ActiveActivityManager.getInstance();
                    ActiveStateForwarder forwarder = new ActiveStateForwarder(controller);
                    activityManager.listeners.add(forwarder);
                }
            }
            // The presenter factory and the config data provider are set before any provider
            // factory is registered.
            adPresenterManager.presenterFactory = adPlacementFactory;
            AdConfigManager.getInstance().dataProvider = adDataProvider;
            AdConfigManager.getInstance().checkInitialized();
            for (AdProviderFactory factory : providerFactories) {
                adPresenterManager.registerProviderFactory(factory);
            }
            // The test factory is registered after the real ones but is not in the list, so the
            // init loop below skips it.
            TestAdProviderFactory fallbackProvider = new TestAdProviderFactory();
            AdConfigManager.getInstance().checkInitialized();
            adPresenterManager.registerProviderFactory(fallbackProvider);
            // Init runs only after every factory, the fallback included, has been registered.
            for (AdProviderFactory factory : providerFactories) {
                factory.init(application);
            }
            // The preload tracker singleton is created lazily, under the class lock, with a second
            // null check inside.
            if (AdPreloadTracker.instance == null) {
                synchronized (AdPreloadTracker.class) {
                    if (AdPreloadTracker.instance == null) {
                        AdPreloadTracker.instance = new AdPreloadTracker();
                    }
                }
            }
            AdPreloadTracker preloadTracker = AdPreloadTracker.instance;
            AdPreloadController preloadController = AdPreloadController.getInstance();
            // This listener passes preload controller events on to the tracker.
            AdPreloadTrackerListener trackerListener = new AdPreloadTrackerListener(preloadTracker);
            preloadController.listeners.add(trackerListener);
            // inited is set before the listeners are notified, so they already see the manager as
            // ready, and later ready callbacks skip the block.
            adPresenterManager.inited = true;
            for (AdPresenterManager.InitListener callback : adPresenterManager.initListeners) {
                callback.onInitialized();
            }
        }

        // This runs on every ready callback, even when setup was skipped, and null is the default
        // passed for a missing item.
        AdmobAppOpenAdManager.getInstance().unitIds = ConfigManager.getInstance()
                .getStringArray(ConfigManager.getInstance().getSectionItem("ads", "AppOpenAdUnitIds"), null);
    }

    @Override
    public void onRemoteConfigRefreshed(Application application) {

        logger.debug("==> onRemoteConfigRefreshed");

        // Refresh remote configuration
        AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
        // Refresh needs the factories registered by onRemoteConfigReady; before that, only a
        // warning is logged.
        if (adPresenterManager.inited) {
            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            adConfigManager.checkInitialized();
            // This is the context held by the data provider set during the ready callback.
            Context context = adConfigManager.dataProvider.context;
            ConfigSection adConfig = AdConfigHelper.getGlobalConfig();
            String[] disabledVendors;
            if (adConfig == null) {
                disabledVendors = null;
            } else {
                disabledVendors = adConfig.getStringArray("DisabledVendorList", null);
            }
            // A missing config or an empty list stores the marker EMPTY_ARRAY; otherwise the names
            // are joined with '|', e.g. {"a","b"} is stored as "a|b".
            if (disabledVendors != null && disabledVendors.length > 0) {
                AdPreferences.putString(context, "disabled_vendor_list", TextUtils.join("|", disabledVendors));
            } else {
                AdPreferences.putString(context, "disabled_vendor_list", "EMPTY_ARRAY");
            }
            // Every registered factory is re-initialized, the test fallback included, and null
            // entries are skipped.
            for (String name : adPresenterManager.providerFactories.keySet()) {
                AdProviderFactory factory = adPresenterManager.providerFactories.get(name);
                if (factory != null) {
                    factory.init(application);
                }
            }
        } else {
            AdPresenterManager.LOG.warn("Is not inited, refresh", null);
        }

        AdmobAppOpenAdManager.getInstance().unitIds = ConfigManager.getInstance()
                .getStringArray(ConfigManager.getInstance().getSectionItem("ads", "AppOpenAdUnitIds"), null);
    }

    @Override
    public void onAppCreated(Application application) {
    }

    /**
     * Inner listener that turns preload progress messages into debug lines under this class's
     * logger.
     */
    public class PreloadLogger implements AdMessageListener {
        public PreloadLogger(AdProviderContext ctx) {
        }

        @Override
        public void onPreloadFailed(String message) {
            logger.debug("Failed to preload " + message);
        }

        @Override
        public void onPreloaded(String message) {
            logger.debug("Preloaded " + message);
        }

        @Override
        public void onPreloading(String message) {
            logger.debug("Preloading " + message);
        }
    }
}
