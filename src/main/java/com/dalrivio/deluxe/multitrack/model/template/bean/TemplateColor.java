/*
 * Stores a colour as four channel fractions and converts them to and from JSON and to and from a
 * packed ARGB int.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.Color;

import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateColor implements BaseInfo<Integer> {
    /**
     * Channels are fractions; getData multiplies each by COLOR_MAX and rounds.
     */
    public float red;
    public float green;
    public float blue;
    public float alpha;
    private static final String KEY_RED = "red";
    private static final String KEY_GREEN = "green";
    private static final String KEY_BLUE = "blue";
    private static final String KEY_ALPHA = "alpha";
    private static final int COLOR_MAX = 255;

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null)
            return false;
        // Missing keys become NaN through optDouble, and Math.round turns NaN into 0 in getData.
        red = (float) object.optDouble(KEY_RED);
        green = (float) object.optDouble(KEY_GREEN);
        blue = (float) object.optDouble(KEY_BLUE);
        alpha = (float) object.optDouble(KEY_ALPHA);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_RED, red);
            object.put(KEY_GREEN, green);
            object.put(KEY_BLUE, blue);
            object.put(KEY_ALPHA, alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public Integer getData(String maskImageDir) {
        // Example: alpha 0.5 gives round(127.5) = 128.
        return Color.argb(Math.round(alpha * COLOR_MAX),
                Math.round(red * COLOR_MAX),
                Math.round(green * COLOR_MAX),
                Math.round(blue * COLOR_MAX));
    }

    @Override
    public boolean setData(Integer data) {
        // data is unboxed, so it must be non-null. Example: channel 128 becomes 128 / 255 ≈ 0.502,
        // which getData rounds back to 128.
        alpha = Color.alpha(data) * 1F / COLOR_MAX;
        red = Color.red(data) * 1F / COLOR_MAX;
        green = Color.green(data) * 1F / COLOR_MAX;
        blue = Color.blue(data) * 1F / COLOR_MAX;
        return true;
    }

    @Override
    public boolean moveFile(String maskDir, String dirFont, String savePath) {
        return true;
    }
}
