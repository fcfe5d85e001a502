package app.support.core.permission.config;

import android.content.Context;

import app.support.PrefsStore;
import app.support.core.permission.model.PermissionGroup;

/**
 * Remembers the permission groups the user chose "don't ask again" for.
 */
public class PermissionGuidePrefs {
    public static final PrefsStore prefs = new PrefsStore("runtime_permission_guide");

    public static void setAlwaysDenied(Context context, PermissionGroup group, boolean alwaysDenied) {
        // Keyed by group id. For example, the storage group is stored under
        // choose_always_denied_storage.
        prefs.putBoolean(context, "choose_always_denied_" + group.id, alwaysDenied);
    }
}
