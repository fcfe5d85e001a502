package com.dalrivio.deluxe.multitrack.model.template.old;

import org.json.JSONObject;

public class ExportInfoOld {

    public Object height;
    public Object width;

    public void readInfo(JSONObject jSONObject) {
        // MTA-FILL
    }
}
