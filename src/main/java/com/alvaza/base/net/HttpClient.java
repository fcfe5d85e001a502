/*
 * Sends HTTP requests through static helpers that share one set of request parameters. It keeps
 * common params, an extra header list and an app key and secret in static fields. buildParams
 * merges them with a freshly signed timestamp, nonce and signature for every call. Synchronous
 * calls run on a lazily built OkHttpClient that uses the platform trust store. Asynchronous calls
 * go to a lazily created AsyncHttpClient, whose default headers are pushed again by applyHeaders
 * each time init or setHeaderList changes the shared lists. Until init(key, secret) runs, appKey
 * is null in every signature set.
 */
package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import okio.ByteString;

public class HttpClient {

    /**
     * Starts as an empty array; the hostname verifier reads it through getHostWhitelist.
     */
    private static String[] hostWhitelist = new String[0];

    public static String[] getHostWhitelist() {
        return hostWhitelist;
    }

    public static final String TAG = HttpClient.class.getName();
    /**
     * Extra pairs set by setHeaderList; they are appended after everything else in both
     * buildParams and applyHeaders.
     */
    private static ArrayList<NameValuePair> headerList = new ArrayList<NameValuePair>();

    /**
     * Replaced as a whole by either init overload; these pairs come first in buildParams and
     * applyHeaders.
     */
    private static ArrayList<NameValuePair> commonParams = new ArrayList<NameValuePair>();

    private static String appKey;

    /**
     * When null or empty, buildSignatureParams adds only Appkey and Timestamp, with no Nonce or
     * Signature.
     */
    private static String secret;
    /**
     * One shared generator, so nonces are not re-seeded for each request.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    /**
     * Built once by getSyncClient and then reused by every synchronous call except postFile.
     */
    public static OkHttpClient mSyncHttpClient;

    /**
     * Synchronized so that two threads cannot both see null and build two clients. The trust
     * managers, SSL context and factory are created on every call, but they are only used on the
     * first call, when the client is still null. If any of the three caught exceptions is thrown,
     * it is printed and the current field is returned, which is null if no client was built yet.
     */
    private synchronized static OkHttpClient getSyncClient()
    {
        try {
            // Use the platform's default trust store for certificate validation
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the platform's default CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            if (mSyncHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(20, TimeUnit.SECONDS);
                builder.readTimeout(20, TimeUnit.SECONDS);
                builder.writeTimeout(20, TimeUnit.SECONDS);
                // OkHttp needs the X509TrustManager that matches the socket factory; the cast
                // takes the first manager that the default factory returns.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String name, SSLSession sslSession) {
                        // Rejects a missing host name before any lookup.
                        if (TextUtils.isEmpty(name)) {
                            return false;
                        }
                        return !Arrays.asList(getHostWhitelist()).contains(name)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(name, sslSession);
                    }
                });
                mSyncHttpClient = builder.build();
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return mSyncHttpClient;
    }

    /**
     * Returns a new list on each call, so callers may change it without touching the shared
     * fields. Order: commonParams, then a fresh signature set, then headerList. Example:
     * commonParams [a], secret set, headerList [h] gives [a, Appkey, Timestamp, Nonce, Signature,
     * h].
     */
    private static ArrayList<NameValuePair> buildParams() {
        ArrayList<NameValuePair> result = new ArrayList<NameValuePair>();

        for (int i = 0; i < commonParams.size(); ++i) {
            result.add(commonParams.get(i));
        }

        ArrayList<NameValuePair> signatureParams = buildSignatureParams();
        int iSize = signatureParams.size();

        for (int i = 0; i < iSize; ++i) {
            result.add(signatureParams.get(i));
        }

        iSize = headerList.size();
        for (int i = 0; i < iSize; ++i) {
            result.add(headerList.get(i));
        }
        return result;
    }

    /**
     * Null or empty params give "{}". JSONObject.put replaces an existing key, so a later pair
     * with the same key wins. If put throws, the loop stops and the fields added so far are still
     * returned.
     */
    private static String buildJson(NameValuePair... params) {
        JSONObject result = new JSONObject();
        try {
            if (params != null && params.length > 0) {
                for (NameValuePair p : params) {
                    result.put(p.getKey(), p.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * The signature is SHA1.toSHA1 of secret + nonce + timestamp. The timestamp is in epoch
     * milliseconds and the nonce is in [0, Integer.MAX_VALUE). Example: secret "s", nonce "42",
     * time "1000" gives SHA1.toSHA1("s421000").
     */
    private static ArrayList<NameValuePair> buildSignatureParams() {
        String curTime = Long.toString(System.currentTimeMillis());
        ArrayList<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new NameValuePair("Appkey", appKey));
        result.add(new NameValuePair("Timestamp", curTime));
        if (!TextUtils.isEmpty(secret)) {
            String nonce = Integer.toString(NONCE_RANDOM.nextInt(Integer.MAX_VALUE));
            String code = secret + nonce + curTime;
            String signature = SHA1.toSHA1(code);
            result.add(new NameValuePair("Nonce", nonce));
            result.add(new NameValuePair("Signature", signature));
        }
        return result;
    }

    /**
     * Sends the params as one JSON body, together with the buildParams list. Any exception gives
     * "" instead of propagating.
     */
    public static String PostJson(String url, NameValuePair... params) {
        try {
            return ExtRequstHttp.doMake(null, getSyncClient(), buildParams(), new ExtUriRequest(url, buildJson(params)), null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each asyncPost overload passes a freshly built buildParams list, so every call gets its own
     * timestamp and nonce.
     */
    public static void asyncPost(String url, HttpResHandler handler, ArrayList<NameValuePair> params) {
        getAsyncClient().AsyncPost(null, url, handler, buildParams(), params);
    }

    public static void asyncPost(Context ctx, String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        getAsyncClient().AsyncPost(ctx, url, handler, buildParams(), params);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler handler, HashMap<String, String> params) {
        getAsyncClient().AsyncPost(null, url, handler, buildParams(), params);
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        getAsyncClient().AsyncPost(null, url, handler, buildParams(), params);
    }

    /**
     * A non-null headers list is used instead of buildParams, so no signature or common params are
     * added unless the caller put them in.
     */
    public static void asyncPost(String url, AsyncHttpResponseHandler handler, ArrayList<NameValuePair> headers,
                                 NameValuePair... params) {
        getAsyncClient().AsyncPost(null, url, handler,
                headers == null ? buildParams() : headers, params);
    }

    public static void asyncPostJson(String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        // The params go as a JSON string built by buildJson rather than as form pairs.
        getAsyncClient().AsyncPostJson(null, url, buildParams(), handler,buildJson(params));
    }

    public static void cancelAsyncPost(Activity ctx) {
        getAsyncClient().cancelRequests(ctx, true);
    }

    /**
     * Sends a bare GET, without the buildParams pairs. The result is true only for a 2xx status
     * with a declared body length above zero. OkHttp reports an unknown length as -1, so a chunked
     * response yields false. The body is closed before the length is tested. An IOException also
     * yields false.
     */
    public static boolean checkUrlByGetMethod(String url) {
        try {
            OkHttpClient client = getSyncClient();
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(url);
            Request request = reqBuilder.build();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response == null || !response.isSuccessful()) {
                return false;
            }
            ResponseBody body = response.body();
            long len = body.contentLength();
            body.close();
            if (len > 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Headers are added before the URL is set, because createRequestBuilder leaves the URL empty.
     * A 2xx status returns the body text, or "" with no body. A non-2xx status and a thrown
     * exception each return a different fixed message string.
     */
    public static String get(String url, NameValuePair... params) {
        try {
            OkHttpClient client = getSyncClient();
            Request.Builder reqBuilder = createRequestBuilder();
            reqBuilder.url(buildGetUrl(url, params));
            Request request = reqBuilder.build();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response.isSuccessful()) {
                ResponseBody entity = response.body();
                if (entity != null) {
                    String result = entity.string();
                    return result;
                }
                return "";
            } else {
                return "返回值异常ResponseCode!=200";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "返回值异常ResponseCode:-200";
    }

    public static void get(String url, AsyncHttpResponseHandler handler, NameValuePair... params) {
        try {

            OkHttpClient client = getSyncClient();
            Request.Builder reqBuilder = createRequestBuilder();
            reqBuilder.url(buildGetUrl(url, params));;
            Request request = reqBuilder.build();
            Call call = client.newCall(request);
            if (handler != null) {
                // onStart is called on the caller's thread before the call is enqueued.
                handler.onStart();
            }
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins params as URL-encoded key=value with '&'. A url that already has a query is extended
     * with '&' instead of a second '?'.
     */
    private static String buildGetUrl(String url, NameValuePair... params) {
        StringBuffer urlBuffer = new StringBuffer();
        if (params != null && params.length > 0) {
            boolean isFirstParam = true;
            urlBuffer.append(url + (url.contains("?") ? "&" : "?"));
            for (NameValuePair param : params) {
                if (isFirstParam) {
                    isFirstParam = false;
                    urlBuffer.append(encodeQuery(param.getKey()) + "=" + encodeQuery(param.getValue()));
                } else {
                    urlBuffer.append("&" + encodeQuery(param.getKey()) + "=" + encodeQuery(param.getValue()));
                }
            }
        } else {
            urlBuffer.append(url);
        }

        return urlBuffer.toString();
    }

    private static String encodeQuery(String s) {
        try {
            // String.valueOf turns a null key or value into the text "null" before encoding.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * addHeader keeps repeated names instead of replacing them, so every pair from buildParams is
     * sent, even if some names repeat.
     */
    private static Request.Builder buildRequestBuilder(String url) {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        reqBuilder.addHeader("Connection", "Keep-Alive");
        reqBuilder.addHeader("Charset", "UTF-8");

        ArrayList<NameValuePair> headers = buildParams();
        if (headers != null) {
            for (int i = 0, iSize = headers.size(); i < iSize; ++i) {
                NameValuePair nvp = headers.get(i);
                reqBuilder.addHeader(nvp.getKey(), nvp.getValue());
            }
        }
        return reqBuilder;
    }

    /**
     * Unlike buildRequestBuilder, no URL or fixed headers are set; the caller must call url()
     * before build().
     */
    private static Request.Builder createRequestBuilder() {
        ArrayList<NameValuePair> headers = buildParams();
        Request.Builder reqBuilder = new Request.Builder();
        if (headers != null) {
            for (int i = 0, iSize = headers.size(); i < iSize; ++i) {
                NameValuePair nvp = headers.get(i);
                reqBuilder.addHeader(nvp.getKey(), nvp.getValue());
            }
        }
        return reqBuilder;
    }

    /**
     * Stores the key and secret, then replaces commonParams with a signature set made now. That
     * set is pushed to the async client, so its timestamp and nonce stay fixed. buildParams still
     * adds a fresh set after it on each call.
     */
    public static void init(String key, String secret) {
        HttpClient.appKey = key;
        HttpClient.secret = secret;
        replaceCommonParams(buildSignatureParams());
    }

    /**
     * Clears commonParams before copying, so any signature set stored by init(key, secret) is
     * dropped. appKey and secret stay, so fresh signatures are still added per request.
     */
    public static void init(NameValuePair... commonParams) {
        HttpClient.commonParams.clear();
        if (commonParams != null && commonParams.length > 0) {
            for (int i = 0; i < commonParams.length; i++) {
                HttpClient.commonParams.add(commonParams[i]);
            }
        }
        applyHeaders();
    }
    public static void setHeaderList(List<NameValuePair> nvp) {
        // A null or empty list just clears the extra headers before they are pushed again.
        headerList.clear();
        if (nvp != null && nvp.size() > 0) {
            for (int i = 0, size = nvp.size(); i < size; i++)
                headerList.add(nvp.get(i));
        }
        applyHeaders();
    }
    /**
     * Pushes the stored pairs, common first and then the header list, as the async client's header
     * set. No fresh signature is added here; that happens per request in buildParams.
     */
    private static void applyHeaders() {
        ArrayList<NameValuePair> nvArr = new ArrayList<NameValuePair>();
        for (int i = 0; i < commonParams.size(); ++i) {
            nvArr.add(commonParams.get(i));
        }
        for (int i = 0, size = headerList.size(); i < size; ++i) {
            nvArr.add(headerList.get(i));
        }

        getAsyncClient().setHeader(nvArr);
    }
    private static void replaceCommonParams(ArrayList<NameValuePair> params) {
        commonParams.clear();
        commonParams.addAll(params);
        applyHeaders();
    }

    public static String post(String url, NameValuePair... params) {
        // Same as the three-argument overload with upload set to false.
        return post(url, false, params);
    }

    public static String post(String url, String jsonStr) {

        // The JSON string is sent as given; any exception gives "".
        try {
            ExtUriRequest ai = new ExtUriRequest(url, jsonStr);
            ArrayList<NameValuePair> headers = buildParams();
            return ExtRequstHttp.doMake(null, getSyncClient(), headers, ai, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String post(String url, boolean upload, NameValuePair... params) {
        ExtUriRequest ai = new ExtUriRequest(url, params);
        ArrayList<NameValuePair> headers = buildParams();
        try {
            return ExtRequstHttp.doMake(null, getSyncClient(), headers, ai, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String postFile(IUploadProgress progress, String url, List<NameValuePair> filePaths) {
        return postFile(progress, url, filePaths, null);
    }

    /**
     * Builds a multipart/form-data body with a random UUID boundary, text params first and then
     * one part per file. Each filePaths value is a file path and each key is the field name; the
     * file's own name is sent as the filename. It runs on its own client with 50-second connect
     * and read timeouts and a 20-second write timeout. That client does not use the sync client's
     * TLS and hostname settings.
     */
    public static String postFile(IUploadProgress progress, String url, List<NameValuePair> filePaths,
                                  NameValuePair... params) {
        try {
            Request.Builder reqBuilder = buildRequestBuilder(url);
            if (reqBuilder == null) {
                return "";
            }
            String boundary = UUID.randomUUID().toString();

            MediaType type = MultipartBody.MIXED;
            List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
            ByteString reqBoundary = ByteString.encodeUtf8(boundary);
            MediaType multiType = MultipartBody.FORM;
            Objects.requireNonNull(multiType, "type == null");
            if (!multiType.type().equals("multipart")) {
                throw new IllegalArgumentException("multipart != " + multiType);
            }
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    NameValuePair np = params[i];
                    parts.add(MultipartBody.Part.createFormData(np.getKey(), null, RequestBody.create(null, np.getValue())));
                }
            }
            for (int i = 0, iSize = filePaths.size(); i < iSize; ++i) {
                NameValuePair np = filePaths.get(i);
                File file = new File(np.getValue());
                parts.add(MultipartBody.Part.createFormData(np.getKey(), file.getName(), RequestBody.create(null, file)));
            }
            // With no params and no files this throws, and the catch below turns it into "".
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder(reqBoundary.utf8()).setType(multiType);
            for (MultipartBody.Part part : parts) {
                multiBuilder.addPart(part);
            }
            MultipartBody multiBody = multiBuilder.build();
            reqBuilder.url(url);
            reqBuilder.method("POST", multiBody);
            Request request = reqBuilder.build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(50, TimeUnit.SECONDS);
            builder.readTimeout(50, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Call call = client.newCall(request);

            Response response = FirebasePerfOkHttpClient.execute(call);
            // A 2xx status returns the body text; any other status returns a fixed failure
            // message; a 2xx status without a body falls through to "".
            if (response != null && response.isSuccessful()) {
                ResponseBody entity = response.body();
                if (entity != null) {
                    String result = entity.string();
                    return result;
                }
            } else {
                return "上传失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronized, so the async client is created once even when several threads call it first.
     */
    private synchronized static AsyncHttpClient getAsyncClient() {
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
        }
        return mHttpClient;
    }

    public static void ShutDown() {
        // Only commonParams is cleared; headerList, appKey and secret keep their values.
        getAsyncClient().shutdown();
        if (commonParams != null) {
            commonParams.clear();
        }
    }

    public static AsyncHttpClient mHttpClient;

    public static interface IUploadProgress {
        void onProgress(int progress);
    }

}
