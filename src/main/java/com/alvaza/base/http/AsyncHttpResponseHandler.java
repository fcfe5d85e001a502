package com.alvaza.base.http;

import com.alvaza.base.net.HttpResHandler;

/**
 * Callbacks of an asynchronous request, on the main thread: start, then success or failure.
 */
public class AsyncHttpResponseHandler implements HttpResHandler {
    public void onStart() {
    }

    public void onSuccess(int status, String body) {
    }

    public void onFailure(int status, String error) {
    }

    @Override
    public final void onResult(int status, String body) {
        // Any non-2xx status, including 0 for a transport failure, goes to onFailure.
        if (status >= 200 && status < 300) {
            onSuccess(status, body);
        } else {
            onFailure(status, body);
        }
    }
}
