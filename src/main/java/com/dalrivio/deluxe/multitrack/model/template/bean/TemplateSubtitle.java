package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for a plain caption; the record's state is kept as parcel data in the JSON.
 */
public class TemplateSubtitle implements BaseInfo<WordInfo> {
    private static final String KEY_DATA = "data";

    private WordInfo mData;

    @Override
    public boolean setData(WordInfo data) {
        mData = data;
        return data != null;
    }

    @Override
    public WordInfo getData(String path) {
        return mData == null ? null : new WordInfo(mData);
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
        mData = TemplateUtils.fromBase64(jSONObject.optString(KEY_DATA), WordInfo.CREATOR);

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

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The caption as a styled caption with the same id, text and timeline.
     */
    public WordInfoExt getWordExt(String path) {
        if (mData == null) {
            return null;
        }
        WordInfoExt info = new WordInfoExt();
        info.setId(mData.getId());
        info.initDefault(mData.getText());
        info.setText(mData.getText());
        info.setTimeline(mData.getStart(), mData.getEnd());
        return info;
    }
}
