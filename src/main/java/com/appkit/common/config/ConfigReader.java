package com.appkit.common.config;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads a value at a path of nested keys in a config JSON object, and parses text values.
 */
public class ConfigReader {
    private static final ConfigReader INSTANCE = new ConfigReader();

    public final Parser parser = new Parser();

    public static ConfigReader getInstance() {
        return INSTANCE;
    }

    /**
     * The text at json[path[0]][path[1]]…, or defaultValue when a key on the path is missing.
     */
    public String getStringAtPath(JSONObject json, String[] path, String defaultValue) {
        JSONObject node = json;
        // Walks every key but the last. A missing or non-object step makes node null, and it stays
        // null for the rest of the walk.
        for (int i = 0; i < path.length - 1; i++) {
            node = node == null ? null : node.optJSONObject(path[i]);
        }
        // The path needs at least one key, since the last index is path.length - 1. A key that is
        // present but not text is still read by optString.
        if (node == null || !node.has(path[path.length - 1])) {
            return defaultValue;
        }
        return node.optString(path[path.length - 1], defaultValue);
    }

    public static class Parser {
        public long parseLong(String value, long defaultValue) {
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            try {
                // Surrounding spaces are dropped, so " 42 " gives 42. Non-numbers and values
                // outside the long range give the default.
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public boolean parseBoolean(String value, boolean defaultValue) {
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            // Any non-empty text other than "true" (in any case) gives false, not the default. For
            // example, "yes" gives false.
            return "true".equalsIgnoreCase(value.trim());
        }
    }
}
