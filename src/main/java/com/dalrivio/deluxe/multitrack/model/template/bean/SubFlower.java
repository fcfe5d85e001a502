/*
 * Holds a styled text look and converts it to and from JSON and a FlowerTextInfo. The look is a
 * list of text colours plus stroke, shadow, shadow-stroke and background colours, a shadow offset
 * and a background blur flag. Each colour is a TemplateColor, so every conversion goes through its
 * fraction-to-ARGB mapping. getData builds the FlowerTextInfo once and caches it, and both getData
 * and toJson need the text colour list to be non-empty.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.PointF;

import com.dalrivio.deluxe.multitrack.model.FlowerTextInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubFlower implements BaseInfo<FlowerTextInfo> {
    /**
     * Text colours in order. An empty list means no style: toJson then writes an empty object and
     * getData returns null.
     */
    private final ArrayList<TemplateColor> textColor = new ArrayList<>();
    private final TemplateColor strokeColor = new TemplateColor();
    private final TemplateColor shadowColor = new TemplateColor();
    private final TemplateColor strokeShadowColor = new TemplateColor();
    private final SizeInfo shadowOffset = new SizeInfo();
    private final TemplateColor backgroundColor = new TemplateColor();
    private boolean backgroundBlur;
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_STROKE_COLOR = "strokeColor";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_SHADOW_STROKE_COLOR = "strokeShadowColor";
    private static final String KEY_SHADOW_OFFSET = "shadowOffset";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_BACKGROUND_BLUR = "backgroundBlur";

    /**
     * Built lazily by getData. Neither readJson nor setData clears it, so once built the same
     * value keeps being returned.
     */
    private FlowerTextInfo mFlowerTextInfo;
    @Override
    public boolean readJson(JSONObject object) {
        if (object == null)
            return false;
        // The list is rebuilt from scratch. Array entries that are not JSON objects are skipped,
        // because TemplateColor.readJson returns false on null.
        textColor.clear();
        JSONArray array = object.optJSONArray(KEY_TEXT_COLOR);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                TemplateColor data = new TemplateColor();
                if (data.readJson(array.optJSONObject(i)))
                    textColor.add(data);
            }
        }
        // The single colours and the offset are read into the existing instances in place.
        strokeColor.readJson(object.optJSONObject(KEY_STROKE_COLOR));
        shadowColor.readJson(object.optJSONObject(KEY_SHADOW_COLOR));
        strokeShadowColor.readJson(object.optJSONObject(KEY_SHADOW_STROKE_COLOR));
        shadowOffset.readJson(object.optJSONObject(KEY_SHADOW_OFFSET));
        backgroundColor.readJson(object.optJSONObject(KEY_BACKGROUND_COLOR));
        backgroundBlur = object.optBoolean(KEY_BACKGROUND_BLUR);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // Without text colours nothing is written, so the other colour fields are dropped too.
        if (textColor.size() <= 0)
            return object;
        try {
            JSONArray array = new JSONArray();
            for (TemplateColor data : textColor) {
                array.put(data.toJson());
            }
            object.put(KEY_TEXT_COLOR, array);
            object.put(KEY_STROKE_COLOR, strokeColor.toJson());
            object.put(KEY_SHADOW_COLOR, shadowColor.toJson());
            object.put(KEY_SHADOW_STROKE_COLOR, strokeShadowColor.toJson());
            shadowOffset.setHideWH();
            object.put(KEY_SHADOW_OFFSET, shadowOffset.toJson());
            object.put(KEY_BACKGROUND_COLOR, backgroundColor.toJson());
            object.put(KEY_BACKGROUND_BLUR, backgroundBlur);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public FlowerTextInfo getData(String maskDir) {
        if (mFlowerTextInfo == null) {
            int size = textColor.size();
            if (size <= 0)
                return null;
            // A single colour is repeated so the array has at least two entries: one colour C
            // gives {C, C}, while three colours give three entries.
            int[] py = size < 2 ? new int[]{textColor.get(0).getData(maskDir),
                    textColor.get(0).getData(maskDir)
            } : new int[size];
            if (size >= 2) {
                for (int i = 0; i < py.length; i++)
                    py[i] = textColor.get(i).getData(maskDir);
            }
            // The positions passed are always {0, 1}, whatever the number of colours.
            mFlowerTextInfo = new FlowerTextInfo("flower", py,
                    new float[]{0f, 1.0f}, strokeColor.getData(maskDir), backgroundColor.getData(maskDir),
                    backgroundBlur);
            mFlowerTextInfo.setShadow(shadowColor.getData(maskDir), 1, strokeShadowColor.getData(maskDir),
                    new float[]{shadowOffset.x, shadowOffset.y});
        }
        return mFlowerTextInfo;
    }

    @Override
    public boolean setData(FlowerTextInfo data) {
        if (data != null) {
            textColor.clear();
            // A null or empty colour array leaves textColor empty, so getData and toJson then
            // produce nothing.
            int[] color = data.getTextColor();
            if (color != null && color.length > 0) {
                for (int pyColor : color) {
                    TemplateColor templateColor = new TemplateColor();
                    templateColor.setData(pyColor);
                    textColor.add(templateColor);
                }
            }
            strokeColor.setData(data.getCenterColor());
            shadowColor.setData(data.getBgColor());
            strokeShadowColor.setData(data.getBgStrokeColor());
            float[] bgDistance = data.getBgDistance();
            // With fewer than two distances, shadowOffset keeps its earlier value.
            if (bgDistance != null && bgDistance.length >= 2) {
                shadowOffset.setPintF(new PointF(bgDistance[0], bgDistance[1]));
            }
            backgroundColor.setData(data.getOutermostColor());
            backgroundBlur = data.isBlurMask();
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String maskDir, String dirFont, String savePath) {
        return true;
    }
}
