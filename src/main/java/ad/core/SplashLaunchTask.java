/*
 * Runnable that leaves the splash by starting the activity named in the splash activity's target
 * fields, with the target's extras, action and flags, and then finishing the splash.
 */
package ad.core;

import android.content.Intent;
import android.os.Bundle;

import com.welvelix.common.ad.SplashAdActivity;

public final class SplashLaunchTask implements Runnable {
    public final SplashAdActivity activity;

    public SplashLaunchTask(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // With no target class name nothing is started, but the splash still finishes below.
            if (activity.targetClassName != null) {
                try {
                    Intent intent = new Intent(activity, Class.forName(activity.targetClassName));
                    Bundle bundle = activity.targetIntentBundle;
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    String action = activity.targetIntentAction;
                    if (action != null) {
                        intent.setAction(action);
                    }
                    int flags = activity.targetIntentFlags;
                    // A negative value keeps the intent's default flags, and zero or above
                    // replaces them.
                    if (flags >= 0) {
                        intent.setFlags(flags);
                    }
                    activity.startActivity(intent);
                    // Zero for both animations turns off the screen transition.
                    activity.overridePendingTransition(0, 0);
                } catch (ClassNotFoundException e) {
                    // An unknown class name is only logged, and the splash still finishes with no
                    // target opened.
                    SplashAdActivity.logger.error(null, e);
                }
            }
            activity.finish();
        }
    }
}
