package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.os.Parcelable;

import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record whose state is kept as parcel data in the JSON; a subclass names the record's type,
 * how to copy it and any fields it keeps beside the data.
 */
public abstract class TemplateParcel<T extends Parcelable> implements BaseInfo<T> {
    private static final String KEY_DATA = "data";
    private final Parcelable.Creator<T> mCreator;
    protected T mData;

    /**
     * The creator rebuilds the record from the parcel data in readJson.
     */
    protected TemplateParcel(Parcelable.Creator<T> creator) {
        mCreator = creator;
    }

    /** A copy of the record handed out by getData. */
    protected abstract T copy(T data);

    /** Reads the fields kept beside the data. */
    protected void readExtra(JSONObject jSONObject) {
    }

    /** Writes the fields kept beside the data. */
    protected void putExtra(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public boolean setData(T data) {
        mData = data;
        return data != null;
    }

    /**
     * Callers get their own copy, so editing it leaves the stored record unchanged. The path is
     * not used.
     */
    @Override
    public T getData(String path) {
        return mData == null ? null : copy(mData);
    }

    /**
     * No file belongs to this record; success only means there is data to keep.
     */
    @Override
    public boolean moveFile(String src, String dst, String fileName) {
        return mData != null;
    }

    @Override
    public boolean readJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        // The extra fields are read even when the data does not decode, but the result is then
        // false.
        mData = TemplateUtils.fromBase64(jSONObject.optString(KEY_DATA), mCreator);
        readExtra(jSONObject);
        return mData != null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Without data nothing is written, the extra fields included.
        if (mData == null) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_DATA, TemplateUtils.toBase64(mData));
            putExtra(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
