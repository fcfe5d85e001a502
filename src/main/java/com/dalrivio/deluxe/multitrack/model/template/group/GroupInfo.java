package com.dalrivio.deluxe.multitrack.model.template.group;

import org.json.JSONObject;

public class GroupInfo {

    public Object fragmentList;

    public boolean readJson(JSONObject jSONObject) {
        // MTA-FILL
        return false;
    }

    public void toJson() {
        // MTA-FILL
    }
}
