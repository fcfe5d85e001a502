package com.dalrivio.publik;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Developer switches of the kits' resource server: the staging server and unpublished resources.
 */
public class CommonConfigHost {
    private static final String PREFS = "common_config_host";
    private static final String KEY_USE_STAGING_SERVER = "use_staging_server";
    private static final String KEY_INCLUDE_UNPUBLISHED = "include_unpublished";

    private static SharedPreferences prefs(Context context) {
        // The application context gives the same preferences file whichever context is passed.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean doesUseStagingServer(Context context) {
        // Both switches are off until they are set.
        return prefs(context).getBoolean(KEY_USE_STAGING_SERVER, false);
    }

    public static void setUseStagingServer(Context context, boolean use) {
        // apply writes to disk in the background. flush forces the write when it has to be done.
        prefs(context).edit().putBoolean(KEY_USE_STAGING_SERVER, use).apply();
    }

    public static boolean isIncludeUnpublishedEnabled(Context context) {
        return prefs(context).getBoolean(KEY_INCLUDE_UNPUBLISHED, false);
    }

    public static void setIsIncludeUnpublishedEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_INCLUDE_UNPUBLISHED, enabled).apply();
    }

    /**
     * Writes the switches out at once (before the app restarts on them).
     */
    public static void flush(Context context) {
        // A commit with no changes of its own. Unlike apply, it is synchronous on the calling
        // thread.
        prefs(context).edit().commit();
    }
}
