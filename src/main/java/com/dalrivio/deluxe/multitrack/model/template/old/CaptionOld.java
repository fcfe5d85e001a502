package com.dalrivio.deluxe.multitrack.model.template.old;

import org.json.JSONObject;

public class CaptionOld {


    public void getData(String text) {
        // MTA-FILL
    }

    public void readInfo(JSONObject jSONObject) {
        // MTA-FILL
    }
}
