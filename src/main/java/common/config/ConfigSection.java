package common.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON object value of the remote config, read with defaults.
 */
public class ConfigSection {
    public final JSONObject json;

    public ConfigSection(JSONObject json) {
        this.json = json;
    }

    public String getString(String key, String defaultValue) {
        // The has check makes a missing key give the default, which optString alone would also
        // give.
        return json.has(key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        // A missing key, or a value that can't be converted to a number, gives the default.
        return json.optLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    public ConfigArray getArray(String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? null : new ConfigArray(array);
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        ConfigArray array = getArray(key);
        if (array == null) {
            return defaultValue;
        }
        String[] values = new String[array.size()];
        for (int i = 0; i < values.length; i++) {
            // A missing element comes back as null, not as the default.
            values[i] = array.getString(i);
        }
        return values;
    }
}
