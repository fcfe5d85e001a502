package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import org.json.JSONObject;

public class TemplateWordExt {

    public float id;
    public String speechPath;
    private WordInfoExt mData;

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

    public void setData(WordInfoExt data) {
        mData = data;
    }

    public void toJson() {
        // MTA-FILL
    }
}
