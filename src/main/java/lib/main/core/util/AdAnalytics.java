package lib.main.core.util;

import android.app.Activity;

/**
 * The app-wide Android helpers under the name this package's callers use.
 */
public class AdAnalytics extends app.analytics.AdAnalytics {
    public static void setupActivity(Activity activity) {
        // Only the inherited locale step runs for the activity.
        applyLocale(activity);
    }
}
