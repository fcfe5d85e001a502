package com.alvaza.base.http;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST to a url: form parameters, or a JSON body.
 */
public class ExtUriRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String url;
    private final NameValuePair[] params;
    private final String json;

    public ExtUriRequest(String url, NameValuePair[] params) {
        this.url = url;
        this.params = params;
        this.json = null;
    }

    public ExtUriRequest(String url, String json) {
        this.url = url;
        this.params = null;
        this.json = json;
    }

    public String getUrl() {
        return url;
    }

    RequestBody body() {
        // A JSON body wins. Otherwise a form is sent, empty when there are no params.
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Pairs with a null key or value are dropped rather than passed to FormBody.
                if (pair != null && pair.getKey() != null && pair.getValue() != null) {
                    form.add(pair.getKey(), pair.getValue());
                }
            }
        }
        return form.build();
    }

    Request build(List<NameValuePair> headers) {
        // Always a POST, whichever constructor was used.
        Request.Builder builder = new Request.Builder().url(url).post(body());
        if (headers != null) {
            for (NameValuePair header : headers) {
                // Headers with a null key or value are skipped the same way.
                if (header != null && header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return builder.build();
    }
}
