package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for a sticker; the record's state is kept as parcel data in the JSON.
 */
public class TemplateSticker implements BaseInfo<StickerInfo> {
    private static final String KEY_DATA = "data";

    private StickerInfo mData;

    @Override
    public boolean setData(StickerInfo data) {
        mData = data;
        return data != null;
    }

    @Override
    public StickerInfo getData(String path) {
        return mData == null ? null : new StickerInfo(mData);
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
        mData = TemplateUtils.fromBase64(jSONObject.optString(KEY_DATA), StickerInfo.CREATOR);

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
