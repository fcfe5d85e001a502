package com.alvaza.base.http;

/**
 * A request parameter or header: a key and its value.
 */
public class NameValuePair {
    private final String key;
    private final String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // For display only; nothing here is URL-encoded.
        return key + "=" + value;
    }
}
