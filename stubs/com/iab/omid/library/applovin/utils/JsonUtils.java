package com.iab.omid.library.applovin.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the IAB Open Measurement (OMID) SDK: JSON helpers. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject createRect(int x, int y, int width, int height) {
        JSONObject rect = new JSONObject();
        try {
            rect.put("x", x);
            rect.put("y", y);
            rect.put("width", width);
            rect.put("height", height);
        } catch (JSONException ignored) {
        }
        return rect;
    }

    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }
}
