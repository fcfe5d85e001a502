package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template record for a caption kept as parcel data, with its id and the path of its speech track.
 */
public abstract class TemplateSpeechParcel<T extends Parcelable> extends TemplateParcel<T> {
    private static final String KEY_ID = "id";
    private static final String KEY_SPEECH = "speechPath";
    public int id;
    public String speechPath;

    protected TemplateSpeechParcel(Parcelable.Creator<T> creator) {
        super(creator);
    }

    /** The caption's id. */
    protected abstract int idOf(T data);

    /**
     * A null record leaves the previous id in place.
     */
    @Override
    public boolean setData(T data) {
        if (data != null) {
            id = idOf(data);
        }
        return super.setData(data);
    }

    /**
     * Missing keys read as their defaults, so id is 0 when absent.
     */
    @Override
    protected void readExtra(JSONObject jSONObject) {
        id = jSONObject.optInt(KEY_ID);
        speechPath = jSONObject.optString(KEY_SPEECH);
    }

    @Override
    protected void putExtra(JSONObject jsonObject) throws JSONException {
        jsonObject.put(KEY_ID, id);
        jsonObject.put(KEY_SPEECH, speechPath);
    }
}
