/*
 * Provides static helpers for a Volley-style network layer: building a 304 response from the
 * cache, reading a response body through pooled buffers, and logging responses. The not-modified
 * builder merges the headers it is given with those cached earlier. readInputStream relies on
 * PooledByteArrayOutputStream taking buffers from, and returning them to, the same pool.
 */
package net.dralafen.http;

import base.net.cache.Cache;
import base.net.cache.Header;
import base.net.cache.NetworkResponse;
import base.net.cache.Request;
import base.net.cache.Value;
import base.net.cache.VolleyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class HttpResponseUtils {
    /**
     * Builds a 304 response. With no cache entry, it carries no data and only the given headers.
     */
    public static NetworkResponse buildNotModifiedResponse(final Request<?> request, final long requestLifetime, final List<Header> requestHeaders) {
        final Cache.Entry entry = request.getCacheEntry();
        if (entry == null)
            return new NetworkResponse(304, null, true, requestLifetime, requestHeaders);

        // Names are compared ignoring case, so a given Content-Type suppresses a cached
        // content-type.
        final TreeSet<String> headerSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        if (!requestHeaders.isEmpty()) {
            for (final Header header : requestHeaders) {
                headerSet.add(header.getName());
            }
        }

        // Given headers go first and take precedence. Cached headers only fill in names not
        // already present.
        final List<Header> responseHeaders = new ArrayList<>(requestHeaders);
        final List<Header> cachedHeaders = entry.allResponseHeaders;
        if (cachedHeaders != null) {
            if (!cachedHeaders.isEmpty()) {
                for (final Header header : entry.allResponseHeaders) {
                    if (!headerSet.contains(header.getName())) responseHeaders.add(header);
                }
            }
        } else if (!entry.responseHeaders.isEmpty()) {
            for (final Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                if (!headerSet.contains(header.getKey()))
                    responseHeaders.add(new Header(header.getKey(), header.getValue()));
            }
        }

        // The cached body becomes the data of the 304 response.
        return new NetworkResponse(304, entry.data, true, requestLifetime, responseHeaders);
    }

    /**
     * Reads the whole stream into a byte array presized from contentLength, through a pooled read
     * buffer requested at 1024 bytes.
     */
    public static byte[] readInputStream(final InputStream inputStream, final int contentLength, final ByteArrayPool byteArrayPool) throws IOException {
        final PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(byteArrayPool, contentLength);
        byte[] buffer = null;

        try {
            buffer = byteArrayPool.getBuf(1024);
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // toByteArray copies the data, so closing the stream afterwards leaves the result
            // intact.
            return bytes.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    VolleyLog.d("Error occurred when closing InputStream");
                }
            }

            byteArrayPool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Logs http response details
     *
     * @param requestLifetime duration of http request
     * @param request         HTTP request instance
     * @param responseContent response content
     * @param statusCode      HTTP status code
     */
    public static void logResponse(final long requestLifetime, final Request<?> request, final byte[] responseContent, final int statusCode) {
        // Logs every response in debug mode, and otherwise only those with a lifetime above 3000:
        // 3500 is logged, 3000 is not.
        if (VolleyLog.DEBUG || requestLifetime > 3000L) {
            VolleyLog.v("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", request, requestLifetime, responseContent != null ? responseContent.length : "null", statusCode, request.getRetryPolicy().getCurrentRetryCount());
        }
    }

    public static class CacheHeaders {
        public final String name;
        public final Value value;

        public CacheHeaders(final String name, final Value value) {
            this.name = name;
            this.value = value;
        }
    }
}
