/*
 * Gives static access to the "push_profile" preferences. It exposes the PrefsStore used for edits,
 * reads the stored uid, and writes the time user info was last registered.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.support.PrefsStore;

public final class PushPrefs {
    public static final PrefsStore profilePrefs = new PrefsStore("push_profile");

    @Nullable
    public static String getUid(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_profile", Context.MODE_PRIVATE);
        // Returns null when no uid has been stored.
        return prefs != null ? prefs.getString("uid", null) : null;
    }

    /**
     * Returns false when the store yields no editor; otherwise the write is applied
     * asynchronously.
     */
    public static boolean setUpdatedRegisterUserInfoTime(@NonNull Context context, long timeMillis) {
        boolean ok = false;
        SharedPreferences.Editor editor = profilePrefs.getEditor(context);
        if (editor != null) {
            editor.putLong("updated_register_user_info_time", timeMillis);
            editor.apply();
            ok = true;
        }
        return ok;
    }
}
