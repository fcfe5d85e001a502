/*
 * Application base that sets up shared app state at startup and forwards activity lifecycle
 * callbacks to EventTracker handlers. attachBaseContext lets a subclass supply a locale before the
 * base context is wrapped; onCreate then stores the app context and a main-thread Handler in
 * AdAnalytics, gives WebView a separate data directory in secondary processes, relaxes the
 * StrictMode VM policy, registers the lifecycle dispatcher and forces light mode.
 */
package com.welvelix.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import app.analytics.AdAnalytics;
import app.support.ActivityLifecycleDispatcher;
import app.support.common.tracking.EventTracker;
import app.support.common.tracking.FirstUiOpenRunnable;
import app.support.common.tracking.handler.TrackerHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ThinkApplication extends Application {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Every callback does nothing while the tracker is disabled.
     */
    public final ActivityLifecycleDispatcher.AppLifecycleListener activityCallbacks = new ActivityLifecycleDispatcher.AppLifecycleListener() {
        public void onActivityCreated(Activity activity, Bundle bundle) {
            EventTracker tracker = EventTracker.getInstance();
            if (!tracker.isDisabled()) {
                Iterator it = tracker.handlers.iterator();
                while (it.hasNext()) {
                    ((TrackerHandler) it.next()).onCreate(activity);
                }
            }
        }

        public void onActivityStopped(Activity activity) {
            EventTracker tracker = EventTracker.getInstance();
            if (!tracker.isDisabled()) {
                // Stop events go to stoppedHandlers, a separate list from the handlers used by the
                // other callbacks.
                Iterator it = tracker.stoppedHandlers.iterator();
                while (it.hasNext()) {
                    ((TrackerHandler) it.next()).onStop(activity);
                }
            }
        }

        public void onActivityResumed(Activity activity) {
            EventTracker tracker = EventTracker.getInstance();
            if (!tracker.isDisabled()) {
                Iterator it = tracker.handlers.iterator();
                while (it.hasNext()) {
                    ((TrackerHandler) it.next()).onResume(activity);
                }

                // Sends the first UI open event after a delay unless it was already sent
                if (!EventTracker.context.getSharedPreferences("th_easytracker", Context.MODE_PRIVATE).getBoolean("has_send_first_ui_open_event", false)) {
                    // The flag is read on every resume, so each resume while it is still false
                    // posts another runnable two seconds later on the main thread's looper.
                    new Handler().postDelayed(new FirstUiOpenRunnable(tracker), 2000L);
                }
            }
        }

        public void onActivityPaused(Activity activity) {
            EventTracker tracker = EventTracker.getInstance();
            if (!tracker.isDisabled()) {
                Iterator it = tracker.handlers.iterator();
                while (it.hasNext()) {
                    ((TrackerHandler) it.next()).onPause(activity);
                }
            }
        }

        public void onActivityDestroyed(Activity activity) {
            EventTracker tracker = EventTracker.getInstance();
            if (!tracker.isDisabled()) {
                Iterator it = tracker.handlers.iterator();
                while (it.hasNext()) {
                    ((TrackerHandler) it.next()).onDestroy(activity);
                }
            }
        }
    };

    @Override
    public void attachBaseContext(Context context) {
        // Returns null here; a subclass overrides getLocale to choose a locale, which must be set
        // before the context is wrapped so the wrapper can use it.
        Locale locale = getLocale();
        if (locale != null) {
            AdAnalytics.locale = locale;
        }
        super.attachBaseContext(AdAnalytics.wrapContext(context));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Applies the AdAnalytics locale again after a configuration change.
        AdAnalytics.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdAnalytics.appContext = this;
        // onCreate runs on the main thread, so this Handler posts to the main looper.
        AdAnalytics.handler = new Handler();
        AdAnalytics.applyLocale(this);

        try {
            // From Android P on, processes of one app cannot share a WebView data directory, so
            // secondary processes need their own suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Processes other than the main one get their own WebView data directory suffix

                String process = null;
                ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    // The current process name is found by matching its pid in the running process
                    // list; if nothing matches, process stays null.
                    List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
                    if (pids != null && pids.size() > 0) {
                        for (ActivityManager.RunningAppProcessInfo info : pids) {
                            if (info.pid == android.os.Process.myPid()) {
                                process = info.processName;
                                break;
                            }
                        }
                    }
                }

                // The main process is named after the package and keeps the default directory;
                // only other processes get a suffix.
                if (!this.getPackageName().equals(process)) {
                    WebView.setDataDirectorySuffix(process);
                }
            }


        } catch (Throwable e) {
            // Any failure here, including one thrown by setDataDirectorySuffix, is printed and
            // startup continues.
            e.printStackTrace();
        }

        // Replaces the VM policy with a default builder's policy, which enables no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        ActivityLifecycleDispatcher dispatcher = new ActivityLifecycleDispatcher();
        dispatcher.listener = activityCallbacks;
        // The dispatcher forwards activity lifecycle calls to activityCallbacks, which must be
        // assigned before registration so no early callback is lost.
        registerActivityLifecycleCallbacks(dispatcher);

        // Forces the light theme for the whole app, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

    }


    /**
     * Default of null leaves AdAnalytics.locale unchanged in attachBaseContext.
     */
    public Locale getLocale() {
        return null;
    }

}
