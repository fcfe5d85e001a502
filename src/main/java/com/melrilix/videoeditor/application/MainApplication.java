package com.melrilix.videoeditor.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welvelix.common.ThinkApplication;

import app.fgservice.rom.PriceFormatter;
import app.permission.PermissionManager;
import app.prefs.AppPreferences;
import app.prefs.NotificationPermission;
import app.analytics.AdAnalytics;
import app.billing2.PushBroadcastHandler;
import app.push.PushManager;
import app.push.TokenCompleteListener;
import app.push.TokenFailureListener;
import app.startup.CacheFileCleaner;
import app.startup.PrivacyConsentChecker;
import app.startup.TopicSubscribeListener;
import app.startup.lifecycle.AppInitializer;
import app.startup.lifecycle.AppLifecycleCallbacks;
import app.startup.lifecycle.AppUpdateInitializer;
import app.startup.lifecycle.AppVersionTracker;
import app.startup.lifecycle.SingletonInitializer;
import app.support.common.tracking.EventTracker;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;
import core.context.ApplicationHolder;
import app.support.ThLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: runs the lifecycle initializers in order and hands the host hooks to the
 * libraries that ask for them.
 */
public class MainApplication extends ThinkApplication {
    public static final ThLog logger = ThLog.forClass(MainApplication.class);

    private final List<AppLifecycleCallbacks> mAppLifecycleCallbacks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // These static hooks are set before any lifecycle callback runs.
        EventTracker.context = this;
        AdAnalytics.init(this);
        ApplicationHolder.application = this;
        PriceFormatter.application = new HostDelegate(this);
        PriceFormatter.appRef = new MainApplicationHolder(this);
        PermissionManager.getInstance().textProvider = new NotificationPermission.NotificationConfig(this);

        // List order is call order in every phase below.
        mAppLifecycleCallbacks.add(new AppVersionTracker());
        mAppLifecycleCallbacks.add(new AppUpdateInitializer());
        mAppLifecycleCallbacks.add(new AppInitializer());
        mAppLifecycleCallbacks.add(new SingletonInitializer());

        // Every callback finishes onAppInit before any callback gets onAppCreated.
        for (AppLifecycleCallbacks callbacks : mAppLifecycleCallbacks) {
            callbacks.onAppInit(this);
        }
        for (AppLifecycleCallbacks callbacks : mAppLifecycleCallbacks) {
            callbacks.onAppCreated(this);
        }

        // A stored version code of 0 means a fresh install; a different one means an upgrade.
        int versionCode = getVersionCode();
        int storedVersionCode = getSharedPreferences("main", MODE_PRIVATE).getInt("version_code", 0);
        // Only this branch stores the version code here.
        if (storedVersionCode <= 0) {
            for (AppLifecycleCallbacks callbacks : mAppLifecycleCallbacks) {
                callbacks.onAppStarted(this, versionCode);
            }
            AppPreferences.setVersionCode(this, versionCode);
        } else if (storedVersionCode != versionCode) {
            for (AppLifecycleCallbacks callbacks : mAppLifecycleCallbacks) {
                callbacks.onVersionChanged(this, storedVersionCode, versionCode);
            }
        }

        // The config's defaults: the products the upgrade page lists.
        ConfigManager.values.putIfAbsent("com_IabProductItems", getString(R.string.iab_product_items_default));
        ConfigManager.getInstance().load();
        for (AppLifecycleCallbacks callbacks : mAppLifecycleCallbacks) {
            // Called only after the config has been loaded.
            callbacks.onRemoteConfigReady(this);
        }

        PushManager pushManager = PushManager.getInstance();
        pushManager.listener = new PushBroadcastHandler();
        pushManager.proChecker = new PrivacyConsentChecker(this);
        // The token result goes to the push manager through these two listeners, one for
        // completion and one for failure.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new TokenCompleteListener(pushManager))
                .addOnFailureListener(new TokenFailureListener(pushManager));
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new TopicSubscribeListener(this));

        File shareCacheDir = new File(getCacheDir(), "share");
        // Clears the share cache on its own thread so file work stays off the main thread during
        // start-up.
        new Thread(new CacheFileCleaner(this, shareCacheDir)).start();
    }

    private int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(null, e);
            // A lookup failure returns 0. With a stored 0, this still counts as a fresh install.
            return 0;
        }
    }

    /**
     * The host the licence library reaches the application through.
     */
    public static class HostDelegate {
        public final MainApplication mainApplication;

        public HostDelegate(MainApplication mainApplication) {
            this.mainApplication = mainApplication;
        }
    }

    /**
     * The host the upgrade dialogs reach the application through.
     */
    public static class MainApplicationHolder {
        public final MainApplication mainApplication;

        public MainApplicationHolder(MainApplication mainApplication) {
            this.mainApplication = mainApplication;
        }
    }
}
