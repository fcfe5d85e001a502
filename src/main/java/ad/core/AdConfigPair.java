package ad.core;

import common.config.ConfigSection;

// Reads a key from the primary config and falls back to the secondary one when the primary lacks it
public class AdConfigPair
{
    public ConfigSection fallbackConfig;
    public ConfigSection primaryConfig;
    
    public AdConfigPair(final ConfigSection primaryConfig, final ConfigSection fallbackConfig) {
        this.primaryConfig = primaryConfig;
        this.fallbackConfig = fallbackConfig;
    }
    
    public boolean getBoolean(final String s, final boolean b) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(s)) {
            return this.fallbackConfig.getBoolean(s, b);
        }
        return this.primaryConfig.getBoolean(s, b);
    }
    
    public String getString(final String s, final String s2) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(s)) {
            return this.fallbackConfig.getString(s, null);
        }
        return this.primaryConfig.getString(s, null);
    }
    
    public String[] getStringArray(final String s, final String[] array) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(s)) {
            return this.fallbackConfig.getStringArray(s, null);
        }
        return this.primaryConfig.getStringArray(s, null);
    }
    
    public long getLong(final String s, final long n) {
        if (this.fallbackConfig != null && !this.primaryConfig.json.has(s)) {
            return this.fallbackConfig.getLong(s, n);
        }
        return this.primaryConfig.getLong(s, n);
    }
}
