package com.alvaza.base.http;

public class AsyncHttpResponseHandler {
    public void onStart() {
    }
}
