package common.config;

import android.text.TextUtils;

import app.support.ThLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's remote config. There is no config server in this build: the values are the defaults
 * put in by the app (or a test), and the config is ready once they are loaded.
 */
public class ConfigManager {
    private static final ThLog LOG = ThLog.forClass(ConfigManager.class);
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static final Map<String, String> values = new ConcurrentHashMap<>();
    public static volatile boolean ready;
    public static volatile long versionId;
    public static ConfigCallback callback;
    public static ConfigSource.Callback sourceCallback;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only marks the values as ready. The typed getters below return their defaults until this
     * runs.
     */
    public void load() {
        ready = true;
    }

    public void fetchConfig() {
        load();
    }

    public long getVersionId() {
        return versionId;
    }

    public ConfigKey getItem(String name) {
        return new ConfigKey(name);
    }

    /**
     * A key inside a section, as "section_key".
     */
    public ConfigKey getSectionItem(String section, String name) {
        // For example, ("ads", "enabled") gives "ads_enabled".
        return new ConfigKey(section + "_" + name);
    }

    public String getString(ConfigKey key) {
        return values.get(key.name);
    }

    /**
     * Unlike the typed getters, this reads the values whether or not the config is ready. A null
     * or empty value gives the default.
     */
    public String getString(ConfigKey key, String defaultValue) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public boolean getBoolean(ConfigKey key, boolean defaultValue) {
        String value = ready ? getString(key) : null;
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Only "true", in any case and with surrounding spaces, reads as true. "1" or "yes" read
        // as false.
        return "true".equalsIgnoreCase(value.trim());
    }

    public long getLong(ConfigKey key, long defaultValue) {
        String value = ready ? getString(key) : null;
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // " 42 " gives 42. "4.2" or "abc" is logged and gives the default.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            LOG.error(null, e);
            return defaultValue;
        }
    }

    public String[] getStringArray(ConfigKey key, String[] defaultValue) {
        String value = ready ? getString(key) : null;
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // The value must be JSON array text such as ["a","b"]. Anything else is logged and
            // gives the default.
            JSONArray array = new JSONArray(value);
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.optString(i);
            }
            return result;
        } catch (JSONException e) {
            LOG.error(null, e);
            return defaultValue;
        }
    }

    /**
     * Null when the config isn't ready, when the value is empty, or when it isn't a JSON object.
     */
    public JSONObject getJson(ConfigKey key) {
        String value = ready ? getString(key) : null;
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            LOG.error(null, e);
            return null;
        }
    }

    public ConfigSection getSection(ConfigKey key) {
        JSONObject json = getJson(key);
        return json == null ? null : new ConfigSection(json);
    }
}
