package com.applovin.impl.sdk.c;

/**
 * Stand-in for AppLovin's internal settings entry: a key and its default value.
 */
public class b {
    public final String key;
    public final Object defaultValue;

    public b(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static b a(String key, Object defaultValue) {
        return new b(key, defaultValue);
    }
}
