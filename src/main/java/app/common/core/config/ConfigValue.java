package app.common.core.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON object value of the remote config, under the name this package's callers use.
 */
public class ConfigValue extends common.config.ConfigSection {
    public ConfigValue(JSONObject json) {
        super(json);
    }

    @Override
    public ConfigArray getArray(String key) {
        // Null, not an empty array, when the key is missing or holds no JSON array.
        JSONArray array = json.optJSONArray(key);
        return array == null ? null : new ConfigArray(array);
    }
}
