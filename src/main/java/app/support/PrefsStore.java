/*
 * Wraps one named, private SharedPreferences file for typed reads and writes. Each call looks the
 * file up again from the Context passed in, so the store holds only the name and no context.
 * Getters return the caller's default when the file or key is missing. Setters go through
 * getEditor, write a single key with apply(), and return false only when no editor could be
 * obtained.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * The file name passed to getSharedPreferences; instances built with the same name read and
     * write the same file.
     */
    public String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    /**
     * Returns a fresh editor on each call, and its changes are lost unless the caller applies or
     * commits it. Returns null only if getSharedPreferences returned null.
     */
    public final SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        return sharedPreferences == null ? null : sharedPreferences.edit();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning the default. The same holds for the other getters.
     */
    public int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        return sharedPreferences == null ? defaultValue : sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        return sharedPreferences == null ? defaultValue : sharedPreferences.getLong(key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        return sharedPreferences == null ? defaultValue : sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
        return sharedPreferences == null ? defaultValue : sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * true means the write was queued: apply() returns before the disk write and reports no
     * failure, so true does not prove persistence.
     */
    public boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = this.getEditor(context);
        if (editor == null) {
            return false;
        } else {
            editor.putInt(key, value);
            editor.apply();
            return true;
        }
    }

    public boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = this.getEditor(context);
        if (editor == null) {
            return false;
        } else {
            editor.putLong(key, value);
            editor.apply();
            return true;
        }
    }

    public boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = this.getEditor(context);
        if (editor == null) {
            return false;
        } else {
            editor.putString(key, value);
            editor.apply();
            return true;
        }
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = this.getEditor(context);
        if (editor == null) {
            return false;
        } else {
            editor.putBoolean(key, value);
            editor.apply();
            return true;
        }
    }
}
