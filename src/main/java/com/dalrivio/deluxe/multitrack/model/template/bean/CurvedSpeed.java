/*
 * Stores one point of a speed curve, a time factor paired with a speed, and converts it to and
 * from a SpeedCurvePoint and JSON. It refers to no files, so moveFile always reports success.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.alvaza.models.SpeedCurvePoint;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CurvedSpeed implements BaseInfo<SpeedCurvePoint> {
    public float speed;
    public float timeFactor;

    private static final String KEY_SPEED = "speed";
    private static final String KEY_TIME_FACTOR = "timeFactor";

    @Override
    public boolean moveFile(String assetDir, String sourceDir, String targetDir) {
        return true;
    }

    @Override
    public boolean readJson(JSONObject eObj) {
        if (eObj == null) {
            return false;
        }
        // Missing keys give NaN for either value.
        speed = (float) eObj.optDouble(KEY_SPEED);
        timeFactor = (float) eObj.optDouble(KEY_TIME_FACTOR);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject eObj = new JSONObject();

        try {
            eObj.put(KEY_SPEED, speed);
            eObj.put(KEY_TIME_FACTOR, timeFactor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eObj;
    }

    @Override
    public SpeedCurvePoint getData(String dir) {
        // Builds a new point on every call with no caching; the constructor takes the time factor
        // first, then the speed.
        return new SpeedCurvePoint(timeFactor, speed);
    }

    @Override
    public boolean setData(SpeedCurvePoint data) {
        if (data != null) {
            speed = data.speed;
            timeFactor = data.timeFactor;

            return true;
        }
        return false;
    }
}
