package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.template.LockingType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary entry for one replaceable scene or overlay: what it accepts and where it sits on the
 * timeline, in seconds.
 */
public class TemplateMediaInfo {
    /**
     * These key names are the JSON format; renaming one leaves older files read with defaults.
     */
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";

    public String identifier;
    public LockingType replaceType = LockingType.LockingNone;
    public float timelineFrom;
    public float timelineTo;
    private TemplateOverlay mTemplateOverlay;

    /**
     * Returns false only for a null object. A missing key reads as its default: 0 for the type and
     * both times.
     */
    public boolean readJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        identifier = jSONObject.optString(KEY_IDENTIFIER);
        // The type is stored as the enum's ordinal, so the order of LockingType is part of the
        // file format.
        int type = jSONObject.optInt(KEY_REPLACE_TYPE);
        LockingType[] types = LockingType.values();
        // An ordinal outside the enum, for example 7 when there are only three values, falls back
        // to LockingNone.
        replaceType = type >= 0 && type < types.length ? types[type] : LockingType.LockingNone;
        timelineFrom = (float) jSONObject.optDouble(KEY_TIME_LINE_FROM, 0);
        timelineTo = (float) jSONObject.optDouble(KEY_TIME_LINE_TO, 0);
        return true;
    }

    /**
     * The overlay must not be null. Without overlay media, the current replaceType is kept.
     */
    public void setTemplateOverlay(TemplateOverlay templateOverlay) {
        mTemplateOverlay = templateOverlay;
        identifier = templateOverlay.identifier;
        if (templateOverlay.media != null) {
            replaceType = templateOverlay.media.replaceType;
        }
        timelineFrom = templateOverlay.timelineFrom;
        timelineTo = templateOverlay.timelineTo;
    }

    /**
     * Takes the scene's first media, placed at start; returns where the next scene starts.
     */
    public float setTemplateScenes(TemplateScenes templateScenes, float start) {
        identifier = templateScenes.identifier;
        timelineFrom = start;
        float duration = 0;
        ArrayList<TemplateMedia> list = templateScenes.getMediaList();
        if (list != null && list.size() > 0) {
            TemplateMedia media = list.get(0);
            replaceType = media.replaceType;
            duration = media.timelineTo > media.timelineFrom ? media.timelineTo - media.timelineFrom
                    : media.trimTimeEnd - media.trimTimeStart;
        }
        timelineTo = start + duration;
        return timelineTo;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            // A null type is written as 0, the first ordinal.
            jsonObject.put(KEY_REPLACE_TYPE, replaceType == null ? 0 : replaceType.ordinal());
            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
