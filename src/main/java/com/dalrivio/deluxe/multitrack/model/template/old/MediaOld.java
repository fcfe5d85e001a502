package com.dalrivio.deluxe.multitrack.model.template.old;

import org.json.JSONObject;

public class MediaOld {

    public Object path;
    public Object timelineFrom;
    public float trimIn;
    public float trimOut;

    public void getData(String text) {
        // MTA-FILL
    }

    public void readInfo(JSONObject jSONObject) {
        // MTA-FILL
    }
}
