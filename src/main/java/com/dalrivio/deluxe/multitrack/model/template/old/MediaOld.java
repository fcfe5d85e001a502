package com.dalrivio.deluxe.multitrack.model.template.old;

import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import org.json.JSONObject;

/**
 * Scene media of the old template layout: file, trim range and timeline start in seconds.
 */
public class MediaOld {
    public String path;
    public float timelineFrom;
    public float trimIn;
    public float trimOut;

    public MediaObject getData(String baseUrl) {
        String mediaPath = PathUtils.getFilePath(baseUrl, path);
        if (TextUtils.isEmpty(mediaPath)) {
            return null;
        }
        try {
            // The trim range is passed in seconds as read, without a millisecond conversion. A
            // file the constructor rejects gives null.
            MediaObject mediaObject = new MediaObject(mediaPath);
            mediaObject.setTimeRange(trimIn, trimOut);
            return mediaObject;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean readInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        path = jSONObject.optString("path");
        timelineFrom = (float) jSONObject.optDouble("timelineFrom", 0);
        trimIn = (float) jSONObject.optDouble("trimIn", 0);
        trimOut = (float) jSONObject.optDouble("trimOut", 0);
        return !TextUtils.isEmpty(path);
    }
}
