package com.applovin.impl.sdk.c;

/**
 * Stand-in for AppLovin's internal settings entry (made from a key and its default value, which
 * nothing here reads: there is no AppLovin settings store).
 */
public class b {
    public static b a(String key, Object defaultValue) {
        return new b();
    }
}
