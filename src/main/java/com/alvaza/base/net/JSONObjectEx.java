package com.alvaza.base.net;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectEx extends JSONObject {
    /**
     * Text that is not a JSON object throws JSONException, as it does for JSONObject.
     */
    public JSONObjectEx(String json) throws JSONException {
        super(json);
    }

    public JSONObjectEx() {
    }
}
