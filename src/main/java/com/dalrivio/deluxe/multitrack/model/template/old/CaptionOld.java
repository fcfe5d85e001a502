package com.dalrivio.deluxe.multitrack.model.template.old;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.utils.StringUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import org.json.JSONObject;

/**
 * Caption of the old template layout: text and timeline span in seconds.
 */
public class CaptionOld {
    private String text;
    private float timelineFrom;
    private float timelineTo;

    /**
     * Returns null for empty text, even though readInfo accepted it.
     */
    public WordInfo getData(String baseUrl) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        WordInfo info = new WordInfo();
        // Each call makes a new id, so two calls give two distinct captions.
        info.setId(Utils.getId());
        info.setText(text);
        // Newlines are removed before the vertical form is built.
        info.setInputText(text, StringUtils.char2VerChar(text.replace("\n", "")));
        info.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        return info;
    }

    public boolean readInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        text = jSONObject.optString("text");
        timelineFrom = (float) jSONObject.optDouble("timelineFrom", 0);
        timelineTo = (float) jSONObject.optDouble("timelineTo", 0);
        return true;
    }
}
