/*
 * Caches a string-to-string map of category names, with one shared instance kept in a volatile
 * static field.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class SettingsCache {

    public static volatile SettingsCache instance;
    public final HashMap<String, String> categoryNames = new HashMap<>();

    public SettingsCache(@NonNull HashMap<String, String> data) {
        // putAll copies the entries, so later changes to the caller's map do not show up in
        // categoryNames.
        categoryNames.putAll(data);
    }
}
