/*
 * Sends POST requests through one OkHttpClient. send merges the shared headers with each call's
 * own headers, and it calls onStart when the handler is an AsyncHttpResponseHandler. It then
 * enqueues the call and records it in calls. Both the failure and response callbacks go through
 * finish, which removes the call and posts the result to the main thread unless the call was
 * canceled. cancelRequests cancels every pending call, and shutdown also stops the dispatcher's
 * executor, so the client cannot send afterwards.
 */
package com.alvaza.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.net.HttpResHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous POSTs (form or JSON) with shared headers; results are delivered on the main thread.
 */
public class AsyncHttpClient {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Pending calls; they are touched from OkHttp's callback threads and the caller's thread, so
     * every access holds its lock.
     */
    private final List<Call> calls = new ArrayList<>();
    private List<NameValuePair> header = new ArrayList<>();

    public void setHeader(List<NameValuePair> header) {
        // null becomes an empty list; a non-null list is stored as given, not copied.
        this.header = header == null ? new ArrayList<>() : header;
    }

    public void AsyncPost(Context context, String url, HttpResHandler handler, List<NameValuePair> headers, NameValuePair... params) {
        send(new ExtUriRequest(url, params), headers, handler);
    }

    public void AsyncPost(Context context, String url, HttpResHandler handler, List<NameValuePair> headers, List<NameValuePair> params) {
        send(new ExtUriRequest(url, params == null ? null : params.toArray(new NameValuePair[0])), headers, handler);
    }

    public void AsyncPost(Context context, String url, HttpResHandler handler, List<NameValuePair> headers, Map<String, String> params) {
        // Pairs follow the map's iteration order, and a null map posts no parameters.
        List<NameValuePair> pairs = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        AsyncPost(context, url, handler, headers, pairs);
    }

    public void AsyncPostJson(Context context, String url, List<NameValuePair> headers, HttpResHandler handler, String json) {
        send(new ExtUriRequest(url, json), headers, handler);
    }

    private void send(ExtUriRequest request, List<NameValuePair> headers, final HttpResHandler handler) {
        // Shared headers come first and per-call headers follow; a null per-call list adds
        // nothing.
        List<NameValuePair> all = new ArrayList<>(header);
        if (headers != null) {
            all.addAll(headers);
        }
        if (handler instanceof AsyncHttpResponseHandler) {
            ((AsyncHttpResponseHandler) handler).onStart();
        }
        final Call call = client.newCall(request.build(all));
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A network failure reaches the handler as status 0 with the exception message.
                finish(c, handler, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                ResponseBody body = response.body();
                String text;
                try {
                    // A missing body is delivered as an empty string; a read error becomes status
                    // 0, as a network failure does.
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    finish(c, handler, 0, e.getMessage());
                    return;
                }
                finish(c, handler, response.code(), text);
            }
        });
    }

    private void finish(Call call, final HttpResHandler handler, final int status, final String body) {
        synchronized (calls) {
            calls.remove(call);
        }
        // Canceled calls get no result; otherwise onResult runs on the main thread with the HTTP
        // code and body text.
        if (handler != null && !call.isCanceled()) {
            main.post(() -> handler.onResult(status, body));
        }
    }

    public void cancelRequests(Context context, boolean mayInterrupt) {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            // Cleared after canceling, so callbacks from those calls find nothing left to remove.
            calls.clear();
        }
    }

    public void shutdown() {
        cancelRequests(null, true);
        // Only the dispatcher's executor is shut down, after every pending call is canceled.
        client.dispatcher().executorService().shutdown();
    }
}
