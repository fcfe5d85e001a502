package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import org.json.JSONObject;

public class TemplateMedia {

    public Object path;
    public int replaceType;
    public Object showRectF;
    public int trimTimeEnd;
    public int trimTimeStart;
    private Context mContext;
    private MediaObject mData;
    private ReplaceMedia mReplace;

    public void enabledReverse(boolean enable) {
        // MTA-FILL
    }

    public void getData(String text) {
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

    public void setContext(Context context) {
        mContext = context;
    }

    public void setData(MediaObject data) {
        mData = data;
    }

    public void setReplace(ReplaceMedia replace) {
        mReplace = replace;
    }

    public void setTimeLine(float value, float value2) {
        // MTA-FILL
    }

    public void toJson() {
        // MTA-FILL
    }
}
