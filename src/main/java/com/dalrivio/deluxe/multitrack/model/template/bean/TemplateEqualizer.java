/*
 * Holds the template record for one equalizer band as a frequency and gain pair, converted to and
 * from an EqualizerItem and JSON. There are no files to move, and getData creates its item once
 * and reuses it.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerItem;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateEqualizer implements BaseInfo<EqualizerItem> {
    private static final String KEY_FREQUENCY = "frequency";
    private static final String KEY_GAIN = "gain";
    private int frequency;
    private float gain;
    private EqualizerItem mEqualizer;

    @Override
    public boolean setData(EqualizerItem data) {
        if (null != data) {
            frequency = data.getFrequency();
            gain = data.getGain();
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String brand, String copyPath, String newPath) {
        // There is no file behind this record, so moving always succeeds and nothing changes.
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) return false;
        // A missing frequency reads as 0, and a missing gain reads as NaN from optDouble.
        frequency = json.optInt(KEY_FREQUENCY);
        gain = (float) json.optDouble(KEY_GAIN);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FREQUENCY, frequency);
            json.put(KEY_GAIN, gain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public EqualizerItem getData(String brand) {
        // Created on the first call only, so later readJson or setData calls do not change the
        // returned item.
        if (null == mEqualizer)
            mEqualizer = new EqualizerItem(frequency, gain);
        return mEqualizer;
    }
}
