package ad.core;

import com.appkit.common.config.ConfigValue;

// Reads a key from the primary config and falls back to the secondary one when the primary lacks it
public class AdConfigPair
{
    public ConfigValue fallbackConfig;
    public ConfigValue primaryConfig;
    
    public AdConfigPair(final ConfigValue primaryConfig, final ConfigValue fallbackConfig) {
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
            return this.fallbackConfig.reader.getString(this.fallbackConfig.json, s, null);
        }
        return this.primaryConfig.reader.getString(this.primaryConfig.json, s, null);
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
