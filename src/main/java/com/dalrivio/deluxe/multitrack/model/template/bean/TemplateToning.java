package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import org.json.JSONObject;

public class TemplateToning {

    private FilterInfo mData;

    public void getData(String text) {
        // MTA-FILL
    }

    public boolean readJson(JSONObject jSONObject) {
        // MTA-FILL
        return false;
    }

    public void setData(FilterInfo data) {
        mData = data;
    }

    public void toJson() {
        // MTA-FILL
    }
}
