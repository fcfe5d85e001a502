/*
 * Process-wide singleton that turns the app's move to the foreground or background into
 * notifications. It registers with ProcessLifecycleOwner on construction, and ON_START and ON_STOP
 * lead to goToForeground and goToBackground once the application field has been set. Each
 * transition posts an event on the default EventBus and then calls every ForegroundListener with
 * the current activity, with repeats inside a short window dropped. Activity-level stages go
 * separately through dispatchActivityEvent to the ActivityEventListener list.
 */
package com.welvelix.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.support.common.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class AppStateController implements LifecycleObserver {
    public static final AppLogger LOG = new AppLogger("AppStateController");
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built controller.
     */
    public static volatile AppStateController instance;

    /**
     * elapsedRealtime stamps of the last delivered transitions; 0 means none yet, so the first
     * call is never suppressed.
     */
    public long lastForegroundTime;
    public long lastBackgroundTime;

    /**
     * Iterated during callbacks, so listeners must not add or remove entries from inside
     * onForeground or onBackground.
     */
    public List<ForegroundListener> foregroundListeners = new ArrayList<>();

    public List<ActivityEventListener> activityListeners = new ArrayList<>();

    public Application application;
    /**
     * May be null when a transition fires; listeners receive it as is.
     */
    public Activity currentActivity;

    public interface ForegroundListener {
        void onForeground(@Nullable Activity foreActivity);
        void onBackground(@Nullable Activity foreActivity);
    }

    public interface ActivityEventListener {
        void onActivityEvent(Activity activity, LifecycleStage stage);
    }

    public static class ForegroundEvent {
        public final Activity activity;

        public ForegroundEvent(Activity activity) {
            this.activity = activity;
        }
    }

    public static class BackgroundEvent {
    }


    public final void goToBackground() {
        if (lastBackgroundTime > 0) {
            long timePast = SystemClock.elapsedRealtime() - lastBackgroundTime;
            // Ignore repeated background transitions within one second
            if (timePast > 0 && timePast < 1000) {
                // With a background at 5000 ms and another at 5600 ms, the 600 ms gap is dropped
                // and the stamp stays 5000, so a call at 6100 ms passes; a gap of exactly 0 is not
                // dropped.
                LOG.debug("Already onGoBackground in 1000ms");
                return;
            }
        }


        LOG.debug("onGoBackground");
        EventBus.getDefault().post(new BackgroundEvent());

        for (ForegroundListener listener : foregroundListeners) {
            listener.onBackground(currentActivity);
        }
        // Stamped only after delivery, so suppressed calls never extend the window.
        lastBackgroundTime = SystemClock.elapsedRealtime();
    }



    public final void goToForeground() {
        if (lastForegroundTime > 0) {
            long timePast = SystemClock.elapsedRealtime() - lastForegroundTime;
            // Ignore repeated foreground transitions within 200 ms
            if (timePast > 0 && timePast < 200) {
                // Same rule as for background but with a 200 ms window: a call 150 ms after the
                // last delivered foreground is dropped, one after 250 ms goes through.
                LOG.debug("Already onGoForeground in 200ms");
                return;
            }
        }

        LOG.debug("onGoForeground");
        EventBus.getDefault().post(new ForegroundEvent(currentActivity));

        for (ForegroundListener listener : foregroundListeners) {
            listener.onForeground(currentActivity);
        }
        lastForegroundTime = SystemClock.elapsedRealtime();
    }

    /**
     * A null or empty listener list makes this a no-op; each listener gets the same activity and
     * stage in list order.
     */
    public static void dispatchActivityEvent(AppStateController controller, Activity activity, LifecycleStage lifecycleStage) {
        if (controller.activityListeners != null && controller.activityListeners.size() > 0) {
            for (ActivityEventListener listener : controller.activityListeners) {
                listener.onActivityEvent(activity, lifecycleStage);
            }
        }
    }

    private AppStateController() {
        // Observes the whole process's lifecycle, not single activities, so START and STOP mean
        // the app as a whole became visible or hidden.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LOG.debug("App goes to foreground, current Activity: " + currentActivity);
        // Until application is assigned, lifecycle callbacks are dropped rather than queued, so
        // transitions before that point are never reported.
        if (application == null) {
            LOG.debug("Not inited. Do nothing.");
            return;
        }
        goToForeground();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LOG.debug("App goes to background, current Activity: " + currentActivity);
        if (application == null) {
            LOG.debug("Not inited. Do nothing.");
            return;
        }
        goToBackground();
    }

    public static AppStateController getInstance() {
        // The unsynchronized check avoids locking once built; the second check inside the lock
        // stops two threads from each creating a controller.
        if (instance == null) {
            synchronized (AppStateController.class) {
                if (instance == null) {
                    instance = new AppStateController();
                }
            }
        }
        return instance;
    }

    public enum LifecycleStage {
        onCreate, onStart, onResume, onPause, onStop, onDestroy
    }

}
