package com.alvaza.base.http;

public class NameValuePair {
    public NameValuePair(String p0, String p1) {
    }
    public NameValuePair() {
    }
    public float getKey() {
        return 0f;
    }
    public float getValue() {
        return 0f;
    }
}
