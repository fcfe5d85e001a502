package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for a toning adjustment; the record's state is kept as parcel data in the JSON.
 */
public class TemplateToning implements BaseInfo<FilterInfo> {
    private static final String KEY_DATA = "data";

    private FilterInfo mData;

    @Override
    public boolean setData(FilterInfo data) {
        mData = data;
        return data != null;
    }

    @Override
    public FilterInfo getData(String path) {
        return mData == null ? null : mData.copy();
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
        mData = TemplateUtils.fromBase64(jSONObject.optString(KEY_DATA), FilterInfo.CREATOR);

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
}
