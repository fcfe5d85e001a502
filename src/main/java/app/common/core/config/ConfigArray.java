package app.common.core.config;

import org.json.JSONArray;

/**
 * The remote config array under the name this package's callers use.
 */
public class ConfigArray extends common.config.ConfigArray {
    /**
     * The array is passed on to the parent as given.
     */
    public ConfigArray(JSONArray array) {
        super(array);
    }
}
