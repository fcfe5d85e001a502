package app.support.common.config;

import android.text.TextUtils;

import app.support.ThLog;

/**
 * Reads raw config strings: an empty or "null" value counts as no value.
 */
public class ConfigStringCodec {
    public static final ThLog gDebug = ThLog.forClass(ConfigStringCodec.class);

    public boolean isEmptyValue(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }

    public String decode(String value) {
        return value;
    }
}
