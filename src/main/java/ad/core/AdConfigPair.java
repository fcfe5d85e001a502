/*
 * Holds a placement's config section plus an optional fallback section and answers typed lookups
 * from them. Each getter consults the fallback only when one exists and the primary JSON has no
 * such key. The choice therefore depends on whether the key is present, not on its value.
 */
package ad.core;

import common.config.ConfigSection;

// Reads a key from the primary config and falls back to the secondary one when the primary lacks it
public class AdConfigPair
{
    public ConfigSection fallbackConfig;
    public ConfigSection primaryConfig;
    
    /**
     * primaryConfig must be non-null because every getter dereferences its json; fallbackConfig
     * may be null.
     */
    public AdConfigPair(final ConfigSection primaryConfig, final ConfigSection fallbackConfig) {
        this.primaryConfig = primaryConfig;
        this.fallbackConfig = fallbackConfig;
    }
    
    public boolean getBoolean(final String key, final boolean defaultValue) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(key)) {
            return this.fallbackConfig.getBoolean(key, defaultValue);
        }
        return this.primaryConfig.getBoolean(key, defaultValue);
    }
    
    public String getString(final String key, final String defaultValue) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(key)) {
            return this.fallbackConfig.getString(key, defaultValue);
        }
        return this.primaryConfig.getString(key, defaultValue);
    }
    
    public String[] getStringArray(final String key, final String[] defaultValue) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(key)) {
            return this.fallbackConfig.getStringArray(key, defaultValue);
        }
        return this.primaryConfig.getStringArray(key, defaultValue);
    }
    
    public long getLong(final String key, final long defaultValue) {
        // With primary {"Interval": 0} and fallback {"Interval": 5000}, getLong("Interval", 0)
        // returns 0, because the primary has the key.
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(key)) {
            return this.fallbackConfig.getLong(key, defaultValue);
        }
        return this.primaryConfig.getLong(key, defaultValue);
    }
}
