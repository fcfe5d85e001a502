/*
 * Feeds every activity lifecycle event except save-instance-state into an AppStateController. Each
 * callback logs the activity class, then passes the controller, the activity and a LifecycleStage
 * to the static dispatchActivityEvent. It also keeps controller.currentActivity pointing at the
 * most recently started or resumed activity, and clears it when that same activity is destroyed.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.AppStateController;

public class AppStateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final AppStateController controller;

    public AppStateLifecycleCallbacks(AppStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        AppStateController.LOG.debug("onActivityCreated: " + activity.getClass());
        AppStateController.dispatchActivityEvent(this.controller, activity, AppStateController.LifecycleStage.onCreate);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppStateController.LOG.debug("onActivityDestroyed: " + activity.getClass());
        // Compared by identity, so destroying an older activity leaves a newer current one in
        // place. Clearing the field keeps a destroyed activity out of currentActivity.
        if (activity == this.controller.currentActivity)
            this.controller.currentActivity = null;
        AppStateController.dispatchActivityEvent(this.controller, activity, AppStateController.LifecycleStage.onDestroy);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AppStateController.LOG.debug("onActivityPaused: " + activity.getClass());
        AppStateController.dispatchActivityEvent(this.controller, activity, AppStateController.LifecycleStage.onPause);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppStateController.LOG.debug("onActivityResumed: " + activity.getClass());
        // Set before dispatch so that handlers reading controller.currentActivity already see this
        // activity. The event is then sent with the field, which equals activity at this point.
        this.controller.currentActivity = activity;
        AppStateController.dispatchActivityEvent(this.controller, this.controller.currentActivity, AppStateController.LifecycleStage.onResume);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        AppStateController.LOG.debug("onActivityStarted: " + activity.getClass());
        // Start also sets the field, so an activity counts as current before it resumes. Pause and
        // stop leave the field alone; only destroy clears it.
        this.controller.currentActivity = activity;
        AppStateController.dispatchActivityEvent(this.controller, this.controller.currentActivity, AppStateController.LifecycleStage.onStart);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        AppStateController.LOG.debug("onActivityStopped: " + activity.getClass());
        AppStateController.dispatchActivityEvent(this.controller, activity, AppStateController.LifecycleStage.onStop);
    }
}
