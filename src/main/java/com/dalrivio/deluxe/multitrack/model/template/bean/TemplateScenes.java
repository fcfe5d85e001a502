package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import org.json.JSONObject;

public class TemplateScenes {

    public Object identifier;
    private Context mContent;
    private ReplaceMedia mMedia;
    private Object mMediaList;

    public void enabledReverse(boolean enable) {
        // MTA-FILL
    }

    public Object getMediaList() {
        return mMediaList;
    }

    public void getReplace(int value, String text) {
        // MTA-FILL
    }

    public void getScene(String text) {
        // MTA-FILL
    }

    public boolean moveFile(String text, String text2, String text3) {
        // MTA-FILL
        return false;
    }

    public boolean readJson(JSONObject jSONObject) {
        // MTA-FILL
        return false;
    }

    public void setContent(Context content) {
        mContent = content;
    }

    public void setMedia(ReplaceMedia media) {
        mMedia = media;
    }

    public void toJson() {
        // MTA-FILL
    }


    private boolean mDefault;

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }
}
