/*
 * Runnable that reports the app going to background: at run time it checks visibility and, only if
 * no activity is visible, clears the manager's active flag and calls onBackground on each
 * registered listener with the stored activity.
 */
package app.activity.lifecycle;

import android.app.Activity;

import app.fgservice.DeviceUtils;

// 没有可见的Activity时，通知监听器应用已进入后台
public final class BackgroundTransition implements Runnable {
    public final ActiveActivityManager manager;
    public final Activity activity;
    public BackgroundTransition(ActiveActivityManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public final void run() {
        ActiveActivityManager manager = this.manager;
        Activity activity = this.activity;
        // 确定当前没有Activity在前台
        if (DeviceUtils.isAnyActivityVisible(false)) return;
        StringBuilder msg = new StringBuilder();
        msg.append("onBackground. activity: ")
           .append(activity);
        ActiveActivityManager.LOG.debug(msg.toString());
        // Cleared before the listeners run, so they already see the app as inactive.
        manager.active = false;
        for (ActiveActivityManager.ActivityStateListener listener : manager.listeners)
            listener.onBackground(activity);
    }
}
