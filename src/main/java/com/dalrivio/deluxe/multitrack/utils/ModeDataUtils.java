package com.dalrivio.deluxe.multitrack.utils;

import android.text.TextUtils;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;
import com.melrilix.videoeditor.common.ConfigData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resource lists (stickers, filters, effects, texts, transitions, animations): each list is
 * asked from the resource service by type, and the default list shipped with the app answers
 * when the service can't.
 */
public class ModeDataUtils {

    /** Resource service addresses, on the server of the app.resource.server setting. */
    public static final String APP_DATA = ConfigData.SERVER_URL + "api/appdata";
    public static final String TYPE_URL = ConfigData.SERVER_URL + "api/type";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private static final Map<String, String> sDefaultData = new ConcurrentHashMap<>();

    public static String getAppkey() {
        return APP_KEY;
    }

    /**
     * Defaults are kept per service address and type together, so the same type on two services
     * keeps two lists.
     */
    private static String key(String url, String type) {
        return url + "#" + type;
    }

    /**
     * Keeps the shipped list of this type for when the service does not answer.
     */
    public static void putLocalDefaultData(String url, String type, String json) {
        // An empty list is not stored, so it never replaces a default kept before.
        if (!TextUtils.isEmpty(json)) {
            sDefaultData.put(key(url, type), json);
        }
    }

    /**
     * The list of this type: the service's answer, else the shipped default, else "".
     */
    public static String getModeData(String url, String type) {
        // An empty answer counts the same as a failed request.
        String data = getModeDataDirectly(url, type);
        return TextUtils.isEmpty(data) ? defaultData(url, type) : data;
    }

    /**
     * The items of one category (key) of the list of this type.
     */
    public static String getModeData(String url, String type, String category) {
        // Without a service address, only the shipped default can answer.
        if (TextUtils.isEmpty(url)) {
            return defaultData(url, type);
        }
        // The category is sent with the type, but the fallback is still the default kept for the
        // whole type.
        String data = HttpClient.PostJson(url, new NameValuePair("type", type), new NameValuePair("category", category),
                new NameValuePair("appkey", APP_KEY));
        return TextUtils.isEmpty(data) ? defaultData(url, type) : data;
    }

    /**
     * The same; with useDefault false the shipped default does not answer for the service.
     */
    public static String getModeData(String url, String type, String category, boolean useDefault) {
        if (useDefault) {
            return getModeData(url, type, category);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String data = HttpClient.PostJson(url, new NameValuePair("type", type), new NameValuePair("category", category),
                new NameValuePair("appkey", APP_KEY));
        // A failed request gives "" rather than null, so callers need no null check.
        return data == null ? "" : data;
    }

    /**
     * Asks the service only; "" when it does not answer.
     */
    public static String getModeDataDirectly(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // No category is sent here, so the answer covers the whole type.
        String data = HttpClient.PostJson(url, new NameValuePair("type", type), new NameValuePair("appkey", APP_KEY));
        return data == null ? "" : data;
    }

    private static String defaultData(String url, String type) {
        String data = sDefaultData.get(key(url, type));
        return data == null ? "" : data;
    }
}
