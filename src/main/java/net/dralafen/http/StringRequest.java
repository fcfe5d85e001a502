/*
 * Sends a request whose response body is decoded into a String and passed to a listener. The
 * listener is held under a lock the same way as in BodyRequest.
 */
package net.dralafen.http;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import app.util.CommonUtils;
import base.net.cache.Cache;
import base.net.cache.NetworkResponse;
import base.net.cache.Request;
import base.net.cache.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request {
    public final Object lock;

    @GuardedBy("lock")
    @Nullable
    public Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.lock = new Object();
        this.listener = listener;
    }

    @Override
    public void deliverResponse(Object response) {
        // The raw Request type makes the value arrive as Object, so it is cast back to the String
        // that parseNetworkResponse produces.
        String stringResponse = (String)response;
        Response.Listener<String> currentListener;
        synchronized(this.lock) {
            currentListener = this.listener;
        }

        if (currentListener != null) {
            currentListener.onResponse(stringResponse);
        }

    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String parsed;
        try {
            // The charset comes from the response headers, with ISO-8859-1 used when none is
            // given.
            parsed = new String(networkResponse.data, CommonUtils.getCharsetFromHeaders(networkResponse.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default.
            parsed = new String(networkResponse.data);
        }

        // Cache metadata is derived from the same response, so the parsed string can be cached
        // with it.
        Cache.Entry entry = CommonUtils.parseCacheHeaders(networkResponse);
        return new Response<>(parsed, entry);
    }
}
