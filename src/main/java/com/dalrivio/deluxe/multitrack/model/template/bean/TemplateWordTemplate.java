package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for a caption template and its speech track; the record's state is kept as parcel data in the JSON.
 */
public class TemplateWordTemplate implements BaseInfo<WordTemplateInfo> {
    private static final String KEY_DATA = "data";
    private static final String KEY_ID = "id";
    private static final String KEY_SPEECH = "speechPath";
    public int id;
    public String speechPath;
    private WordTemplateInfo mData;

    @Override
    public boolean setData(WordTemplateInfo data) {
        mData = data;
        if (data != null) {
            id = data.getId();
        }
        return data != null;
    }

    @Override
    public WordTemplateInfo getData(String path) {
        return mData == null ? null : new WordTemplateInfo(mData);
    }

    @Override
    public boolean moveFile(String src, String dst, String fileName) {
        return mData != null;
    }

    @Override
    public boolean readJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        mData = TemplateUtils.fromBase64(jSONObject.optString(KEY_DATA), WordTemplateInfo.CREATOR);
        id = jSONObject.optInt(KEY_ID);
        speechPath = jSONObject.optString(KEY_SPEECH);
        return mData != null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        if (mData == null) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_DATA, TemplateUtils.toBase64(mData));
            jsonObject.put(KEY_ID, id);
            jsonObject.put(KEY_SPEECH, speechPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
