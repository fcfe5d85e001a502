package com.dalrivio.deluxe.multitrack.model.template.bean;

import org.json.JSONObject;

public class TemplateMediaInfo {

    public int replaceType;
    public float timelineFrom;
    private TemplateOverlay mTemplateOverlay;

    public boolean readJson(JSONObject jSONObject) {
        // MTA-FILL
        return false;
    }

    public void setTemplateOverlay(TemplateOverlay templateOverlay) {
        mTemplateOverlay = templateOverlay;
    }

    public void setTemplateScenes(TemplateScenes templateScenes, float value) {
        // MTA-FILL
    }

    public void toJson() {
        // MTA-FILL
    }
}
