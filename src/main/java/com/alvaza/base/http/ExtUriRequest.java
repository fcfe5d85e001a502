package com.alvaza.base.http;

public class ExtUriRequest {
    public ExtUriRequest(String p0, NameValuePair[] p1) {
    }
    public ExtUriRequest(String p0, String p1) {
    }
    public ExtUriRequest() {
    }
}
