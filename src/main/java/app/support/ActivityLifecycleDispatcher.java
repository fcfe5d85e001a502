/*
 * Turns per-activity lifecycle callbacks into app-level foreground and background signals through
 * the shared ActiveActivityManager singleton. It also forwards create, start, resume, pause and
 * stop to an optional AppLifecycleListener. A pause schedules a BackgroundTransition on the
 * manager's handler one second later, and a resume cancels any scheduled one, so a quick
 * pause-then-resume never lets it run. A resume marks the manager active and notifies its state
 * listeners only on the inactive-to-active edge.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welvelix.common.ThinkApplication;

import app.activity.lifecycle.ActiveActivityManager;
import app.activity.lifecycle.BackgroundTransition;

/**
 * 此类用来负责处理Activity的生命周期，
 * 负责活跃Activity管理、后台转换监听等功能。
 */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * The pause and resume callbacks read and change this singleton's handler, pendingCheck,
     * active flag and listeners directly.
     */
    public ActiveActivityManager activeManager = ActiveActivityManager.getInstance();

    /**
     * Optional: every forwarding callback checks it for null, so leaving it unset drops the
     * events. Destroy events are not forwarded, although the interface declares them.
     */
    public AppLifecycleListener listener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (listener != null) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 应用的监听器在Activity销毁时无需处理
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActiveActivityManager manager = activeManager;
        Runnable pendingCheck = manager.pendingCheck;
        // Only one check is queued at a time, because the earlier one is removed before a new
        // BackgroundTransition replaces it in pendingCheck. Example: a pause at 0 ms followed by a
        // resume at 400 ms cancels it, while a pause with no resume runs it at 1000 ms.
        if (pendingCheck != null) {
            manager.handler.removeCallbacks(pendingCheck);
        }
        // 延迟1秒后执行后台转换
        manager.handler.postDelayed(manager.pendingCheck = new BackgroundTransition(manager, activity), 1000L);
        if (listener != null) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActiveActivityManager manager = activeManager;
        // Read before active is set so that the state listeners below fire once per transition,
        // not on every resume while moving between activities.
        boolean wasInactive = !manager.active;
        manager.active = true;
        Runnable pendingCheck = manager.pendingCheck;
        // pendingCheck is never cleared, so a runnable that already ran may be passed again;
        // removeCallbacks does nothing for a runnable no longer queued.
        if (pendingCheck != null) {
            manager.handler.removeCallbacks(pendingCheck);
        }
        if (wasInactive) {
            for (ActiveActivityManager.ActivityStateListener stateListener : manager.listeners) {
                stateListener.onForeground(activity);
            }
        }
        if (listener != null) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (listener != null) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (listener != null) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * 应用提供的生命周期监听器，事件转发给 ThinkApplication 的实现。
     */
    public interface AppLifecycleListener {
        /**
         * Every method is an empty default, so implementers override only the events they need.
         */
        default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        default void onActivityStarted(Activity activity) {
        }

        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onActivityStopped(Activity activity) {
        }

        default void onActivityDestroyed(Activity activity) {
        }
    }

}
