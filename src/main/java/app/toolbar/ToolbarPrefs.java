/*
 * Reads and writes notification toolbar settings in the "toolbar" shared preferences. These are
 * whether the toolbar is enabled (default false) and its style number (default 1). Reads open the
 * preferences directly, while the write goes through the PrefsStore editor.
 */
package app.toolbar;

import android.content.Context;
import android.content.SharedPreferences;

import app.support.PrefsStore;

public class ToolbarPrefs {
    public static final PrefsStore store = new PrefsStore("toolbar");

    public static boolean isNotificationToolbarEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("toolbar", Context.MODE_PRIVATE);
        boolean result;
        if (preferences != null) {
            result = preferences.getBoolean("notification_toolbar_enabled", false);
        } else {
            result = false;
        }
        return result;
    }

    public static int getNotificationToolbarStyle(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("toolbar", Context.MODE_PRIVATE);
        int result;
        if (preferences != null) {
            // ToolbarRemoteViews maps style 1 to a transparent background, so a missing value
            // shows no background colour.
            result = preferences.getInt("notification_toolbar_style", 1);
        } else {
            result = 1;
        }
        return result;
    }

    public static boolean setNotificationToolbarEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = store.getEditor(context);
        boolean result;
        // Without an editor nothing is written and false is returned.
        if (editor == null) {
            result = false;
        } else {
            editor.putBoolean("notification_toolbar_enabled", enabled);
            // apply() commits asynchronously, so true means the change was queued, not that it has
            // reached storage.
            editor.apply();
            result = true;
        }
        return result;
    }

}
