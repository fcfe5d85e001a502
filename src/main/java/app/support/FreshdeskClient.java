/*
 * Files a support ticket by building a multipart form from the caller's fields, tags and
 * attachment files. It POSTs the form with a Basic Authorization header through OkHttp, timed via
 * Firebase Performance, and reports the outcome as a boolean. On a failed response, the first
 * error in the body is inspected, and an invalid-email error posts an InvalidEmailToast. Network
 * errors and missing attachment files are logged and yield false. The call blocks on the network,
 * so it belongs off the main thread.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.analytics.AdAnalytics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshdeskClient {
    public static final ThLog LOG = new ThLog("FreshdeskApi");
    public Context appContext;

    public FreshdeskClient(Context context, @NonNull String domain, @NonNull String apiKey, @NonNull String password) {
        // Only the application context is kept, so a client does not hold on to an activity.
        // InvalidEmailToast later uses this context.
        this.appContext = context.getApplicationContext();
    }

    public boolean submitTicket(String subject, String description, String email, String phone, String name, List<File> attachments, List<String> tags) {
        if (description != null) {
            // Both CRLF and LF line breaks become <br/>, so the description keeps its line layout
            // as HTML. A null description skips this step.
            description = description.replaceAll("(\\r\\n|\\n)", "<br/>");
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("product_id", "YOUR_FRESHDESK_PRODUCT_ID");
        multipartBuilder.addFormDataPart("subject", subject);
        multipartBuilder.addFormDataPart("description", description);
        multipartBuilder.addFormDataPart("priority", String.valueOf(1));
        multipartBuilder.addFormDataPart("status", String.valueOf(2));
        multipartBuilder.addFormDataPart("name", name);

        // A null tags list throws here. Each entry becomes a repeated tags[] part, and an empty
        // list sends none.
        for (int i = 0; i < tags.size(); ++i) {
            multipartBuilder.addFormDataPart("tags[]", (String) tags.get(i));
        }

        if (!TextUtils.isEmpty(email)) {
            multipartBuilder.addFormDataPart("email", email);
        }

        if (!TextUtils.isEmpty(phone)) {
            multipartBuilder.addFormDataPart("phone", phone);
        }

        // When neither email nor phone is given, a fixed fallback email is sent instead, so the
        // form always carries one contact field.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            multipartBuilder.addFormDataPart("email", "anonymous@helpdesk.example");
        }

        Iterator iterator = attachments.iterator();

        String contentType;
        Object attachment;
        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            if (file != null) {
                // A missing file aborts the whole submission before any request is made. Null
                // entries in the list are skipped.
                if (!file.exists()) {
                    LOG.error("Attachment file does not exit!", null);
                    return false;
                }

                attachment = file.getName();
                // The MIME type comes from the lower-cased file extension: report.PNG gives png
                // and then image/png. Unknown extensions fall back to application/octet-stream.
                contentType = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(contentType.toLowerCase());
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }

                multipartBuilder.addFormDataPart("attachments[]", attachment.toString(), RequestBody.create(MediaType.parse(contentType), file));
            }
        }

        Charset charset = StandardCharsets.ISO_8859_1;
        // The key and ":X" are encoded as ISO-8859-1 bytes and then Base64, forming the Basic
        // credential.
        byte[] credentials = "YOUR_FRESHDESK_API_KEY:X".getBytes(charset);

        String authorization = "Basic " + ByteString.of(credentials).base64();

        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(String.format("https://%s.freshdesk.com/api/v2/tickets", "example-helpdesk"));
        httpRequestBuilder.addHeader("Content-Type", "multipart/form-data");
        httpRequestBuilder.addHeader("Authorization", authorization);
        httpRequestBuilder.method("POST", multipartBuilder.build());
        Request request = httpRequestBuilder.build();

        try {
            // A new OkHttpClient is built for every submission, so no connection pool or settings
            // carry over between calls.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.retryOnConnectionFailure(true);
            clientBuilder.followSslRedirects(true);
            clientBuilder.followRedirects(true);
            clientBuilder.cache(null);
            Response response = FirebasePerfOkHttpClient.execute(clientBuilder.build().newCall(request));
            // Any 2xx code counts as success. The body is read only to put it in the debug log.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                StringBuilder sb = new StringBuilder("Response success, code: ");
                sb.append(response.code());
                if (responseBody != null) {
                    sb.append(", body, ").append(responseBody.string());
                }

                LOG.debug(sb.toString());
                return true;
            }

            ResponseBody responseBody = response.body();
            // A failure response without a body returns false without logging anything.
            if (responseBody == null) {
                return false;
            }

            // The error body is read once into attachment and reused for parsing and for the error
            // log, because a ResponseBody can be consumed only once.
            attachment = responseBody.string();

            try {
                // Expects a JSON object with an errors array and looks only at its first element.
                // A non-JSON body, a missing key or an empty array throws JSONException, which is
                // printed, and the error log below still runs.
                Object errors = new JSONObject((String) attachment).get("errors");
                if (errors instanceof JSONArray) {
                    Object firstError = ((JSONArray) errors).get(0);
                    if (firstError instanceof JSONObject) {
                        String field = ((JSONObject) firstError).optString("field");
                        String error = ((JSONObject) firstError).optString("code");
                        // Only the pairing of field "email" with code "invalid_value" triggers the
                        // toast, which is posted through AdAnalytics.mainHandler rather than shown
                        // on this thread.
                        if ("email".equals(field) && "invalid_value".equals(error)) {
                            Runnable showToast = new InvalidEmailToast(this);
                            AdAnalytics.mainHandler.post(showToast);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LOG.error("Request failed, responseCode: " + response.code() + ", body: " + (String) attachment, null);
        } catch (IOException ex) {
            LOG.error(null, ex);
        }

        return false;
    }
}
