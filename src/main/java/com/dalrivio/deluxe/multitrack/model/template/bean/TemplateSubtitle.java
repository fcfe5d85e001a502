package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordInfo;
import org.json.JSONObject;

public class TemplateSubtitle {

    private WordInfo mData;

    public void getWordExt(String text) {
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

    public void setData(WordInfo data) {
        mData = data;
    }

    public void toJson() {
        // MTA-FILL
    }
}
