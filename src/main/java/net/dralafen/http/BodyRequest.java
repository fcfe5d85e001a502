/*
 * Serves as the base for requests that send an optional string body as UTF-8 JSON and hand the
 * parsed result to a listener, with subclasses supplying the parsing. The listener field is
 * guarded by the lock object. deliverResponse reads it under that lock but calls it outside the
 * lock.
 */
package net.dralafen.http;

import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import base.net.cache.Request;
import base.net.cache.Response;
import base.net.cache.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class BodyRequest<T> extends Request<T> {
    /**
     * Built once, this resolves to application/json; charset=utf-8.
     */
    public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    public final Object lock;

    @GuardedBy("lock")
    @Nullable
    public Response.Listener<T> listener;

    @Nullable
    public final String requestBody;

    public BodyRequest(int method, String url, @Nullable String requestBody, Response.Listener<T> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.lock = new Object();
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void deliverResponse(T response) {
        // The listener is copied under the lock and called afterwards, so the lock is not held
        // while listener code runs. A null listener means the response is dropped.
        Response.Listener<T> currentListener;
        synchronized (lock) {
            currentListener = listener;
        }
        if (currentListener != null) {
            currentListener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body yields null rather than an empty array.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            Log.wtf("Volley", VolleyLog.buildMessage("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8"));
            // An encoding failure is logged and the request then goes out with no body.
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    @Deprecated
    public byte[] getPostBody() {
        return getBody();
    }
}
