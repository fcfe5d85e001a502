/*
 * Bridges ActiveActivityManager foreground and background callbacks to an AppStateController. Each
 * callback writes a debug log line, then calls goToForeground or goToBackground on the controller
 * given at construction. The activity argument is ignored.
 */
package app.support;

import android.app.Activity;

import com.welvelix.common.AppStateController;

import app.activity.lifecycle.ActiveActivityManager;

public class ActiveStateForwarder implements ActiveActivityManager.ActivityStateListener {
    public final AppStateController controller;

    public ActiveStateForwarder(AppStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onForeground(Activity activity) {
        AppStateController.LOG.debug("onActiveApplication by ActiveActivityManager");
        this.controller.goToForeground();
    }

    @Override
    public void onBackground(Activity activity) {
        AppStateController.LOG.debug("onDeActiveApplication by ActiveActivityManager");
        this.controller.goToBackground();
    }
}
