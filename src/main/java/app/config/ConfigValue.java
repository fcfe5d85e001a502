package app.config;

import org.json.JSONObject;

/**
 * A JSON object value of the remote config, under the name this package's callers use.
 */
public class ConfigValue extends common.config.ConfigSection {
    /**
     * The object is passed on to the parent section as given.
     */
    public ConfigValue(JSONObject json) {
        super(json);
    }
}
