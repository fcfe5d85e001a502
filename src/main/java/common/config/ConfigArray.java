package common.config;

import org.json.JSONArray;

/**
 * A JSON array value of the remote config.
 */
public class ConfigArray {
    public final JSONArray array;

    public ConfigArray(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    /**
     * An index out of range gives null instead of throwing.
     */
    public String getString(int index) {
        return array.optString(index, null);
    }
}
