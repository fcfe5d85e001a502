package com.dalrivio.deluxe.multitrack.model.template.old;

import org.json.JSONObject;

/**
 * Export size of the old template layout.
 */
public class ExportInfoOld {
    public int height;
    public int width;

    public void readInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Missing sizes read as 0.
        width = jSONObject.optInt("width");
        height = jSONObject.optInt("height");
    }
}
