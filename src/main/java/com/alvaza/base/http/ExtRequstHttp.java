package com.alvaza.base.http;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a request synchronously and returns the response body as text.
 */
public class ExtRequstHttp {
    /** The body of a successful response; an unsuccessful one throws IOException. */
    public static String doMake(Context context, OkHttpClient client, List<NameValuePair> headers, ExtUriRequest request, Object tag)
            throws IOException {
        // Blocks the calling thread, so it must not run on the main thread. The response is closed
        // on every path.
        try (Response response = client.newCall(request.build(headers)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.getUrl());
            }
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }
}
