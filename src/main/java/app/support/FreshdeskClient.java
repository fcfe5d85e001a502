package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import g.m.d.x.k0;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import o.a0;
import o.b0;
import o.c0;
import o.d0;
import o.v;
import o.w;
import o.x;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends helpdesk tickets over HTTP; the domain, key and password passed to the constructor are not
 * kept.
 */
public class FreshdeskClient {
    public static final ThLog LOG = new ThLog("FreshdeskApi");
    public Context appContext;

    public FreshdeskClient(Context context, @NonNull String domain, @NonNull String apiKey, @NonNull String password) {
        this.appContext = context.getApplicationContext();
    }

    public boolean submitTicket(String subject, String description, String email, String phone, String name, List<File> attachments, List<String> tags) {
        if (description != null) {
            // Line breaks become <br/> so the description keeps its layout when shown as HTML.
            description = description.replaceAll("(\\r\\n|\\n)", "<br/>");
        }

        w.a multipartBuilder = new w.a();
        multipartBuilder.d(w.f);
        multipartBuilder.a("product_id", "YOUR_FRESHDESK_PRODUCT_ID");
        multipartBuilder.a("subject", subject);
        multipartBuilder.a("description", description);
        multipartBuilder.a("priority", String.valueOf(1));
        multipartBuilder.a("status", String.valueOf(2));
        multipartBuilder.a("name", name);

        // Tags must not be null; each one goes in as a repeated tags[] field.
        for (int i = 0; i < tags.size(); ++i) {
            multipartBuilder.a("tags[]", (String) tags.get(i));
        }

        if (!TextUtils.isEmpty(email)) {
            multipartBuilder.a("email", email);
        }

        if (!TextUtils.isEmpty(phone)) {
            multipartBuilder.a("phone", phone);
        }

        // A placeholder email is sent when both email and phone are empty, because the ticket
        // needs a contact.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            multipartBuilder.a("email", "anonymous@helpdesk.example");
        }

        Iterator iterator = attachments.iterator();

        String contentType;
        Object attachment;
        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            if (file != null) {
                // One missing attachment stops the whole submission before any request is sent;
                // null entries are skipped.
                if (!file.exists()) {
                    LOG.error("Attachment file does not exit!", null);
                    return false;
                }

                attachment = file.getName();
                contentType = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(contentType.toLowerCase());
                if (contentType == null) {
                    // Files with an unknown extension are sent as generic binary.
                    contentType = "application/octet-stream";
                }

                multipartBuilder.b("attachments[]", attachment.toString(), b0.create(v.b(contentType), file));
            }
        }

        Charset charset = o.g0.c.j;
        byte[] credentials = "YOUR_FRESHDESK_API_KEY:X".getBytes(charset);

        // Basic auth takes base64 of "key:X"; the key is the user and X is a dummy password.
        String authorization = "Basic " + new p.h_2(credentials).f();

        a0.a httpRequestBuilder = new a0.a();
        httpRequestBuilder.e(String.format("https://%s.freshdesk.com/api/v2/tickets", "example-helpdesk"));
        httpRequestBuilder.c("Content-Type", "multipart/form-data");
        httpRequestBuilder.c("Authorization", authorization);
        httpRequestBuilder.d("POST", multipartBuilder.c());
        a0 request = httpRequestBuilder.b();

        try {
            x.b clientBuilder = new x.b();
            clientBuilder.u = true;
            clientBuilder.t = true;
            clientBuilder.v = true;
            clientBuilder.j = null;
            // Runs the request synchronously, so this method must not be called on the main
            // thread.
            c0 response = FirebasePerfOkHttpClient.execute(new x(clientBuilder).a(request));
            if (response.e()) {
                d0 responseBody = response.g_4;
                StringBuilder sb = new StringBuilder("Response success, code: ");
                sb.append(response.c_3);
                if (responseBody != null) {
                    sb.append(", body, ").append(responseBody.string());
                }

                LOG.debug(sb.toString());
                return true;
            }

            d0 responseBody = response.g_4;
            if (responseBody == null) {
                return false;
            }

            attachment = responseBody.string();

            try {
                // Only the first error is checked; an invalid email shows a toast on the main
                // thread.
                Object errors = new JSONObject((String) attachment).get("errors");
                if (errors instanceof JSONArray) {
                    Object firstError = ((JSONArray) errors).get(0);
                    if (firstError instanceof JSONObject) {
                        String field = ((JSONObject) firstError).optString("field");
                        String error = ((JSONObject) firstError).optString("code");
                        if ("email".equals(field) && "invalid_value".equals(error)) {
                            Runnable showToast = new InvalidEmailToast(this);
                            k0.e.post(showToast);
                        }
                    }
                }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }

            LOG.error("Request failed, responseCode: " + response.c_3 + ", body: " + (String) attachment, null);
        } catch (IOException ex) {
            LOG.error((String) null, ex);
        }

        // Every failure, including IO errors, returns false; only a successful response returns
        // true.
        return false;
    }
}
