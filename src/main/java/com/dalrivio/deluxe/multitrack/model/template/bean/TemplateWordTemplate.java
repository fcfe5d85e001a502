package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import org.json.JSONObject;

public class TemplateWordTemplate {

    public float id;
    public String speechPath;
    private WordTemplateInfo mData;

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

    public void setData(WordTemplateInfo data) {
        mData = data;
    }

    public void toJson() {
        // MTA-FILL
    }
}
