package com.dalrivio.deluxe.multitrack.model.template.old;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import org.json.JSONObject;

/**
 * Audio track of the old template layout: file, timeline span and trim range in seconds.
 */
public class AudioOld {
    private String path;
    private float timelineFrom;
    private float timelineTo;
    private float trimIn;
    private float trimOut;

    /**
     * Returns null without a file. Timeline and trim are stored in seconds and converted to
     * milliseconds here.
     */
    public SoundInfo getData(String baseUrl) {
        String audioPath = PathUtils.getFilePath(baseUrl, path);
        if (TextUtils.isEmpty(audioPath)) {
            return null;
        }
        SoundInfo info = new SoundInfo();
        info.setPath(audioPath);
        info.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        info.setTrimStart(Utils.s2ms(trimIn));
        info.setTrimEnd(Utils.s2ms(trimOut));
        return info;
    }

    public boolean readInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        path = jSONObject.optString("path");
        timelineFrom = (float) jSONObject.optDouble("timelineFrom", 0);
        timelineTo = (float) jSONObject.optDouble("timelineTo", 0);
        trimIn = (float) jSONObject.optDouble("trimIn", 0);
        trimOut = (float) jSONObject.optDouble("trimOut", 0);
        // The fields are set even when the result is false for a missing path.
        return !TextUtils.isEmpty(path);
    }
}
