package lib.common.core.activity;

import android.app.Activity;

import app.support.ThLog;

/**
 * Notes each start of a screen in the log.
 */
public class ActivityStartHelper {
    private static final ThLog gDebug = ThLog.forClass(ActivityStartHelper.class);

    public static void onActivityStart(Activity activity) {
        // Only the simple class name is logged, so screens with equal names in different packages
        // read alike.
        gDebug.debug("onActivityStart: " + activity.getClass().getSimpleName());
    }
}
