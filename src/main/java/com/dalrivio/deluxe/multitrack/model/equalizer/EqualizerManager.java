package com.dalrivio.deluxe.multitrack.model.equalizer;

import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads unpacked equalizer presets.
 */
public class EqualizerManager {

    private static final String CONFIG = "config.json";

    private static volatile EqualizerManager sInstance;

    /**
     * Double-checked locking: volatile makes a thread that skips the lock see a fully built
     * instance.
     */
    public static EqualizerManager getInstance() {
        if (sInstance == null) {
            synchronized (EqualizerManager.class) {
                if (sInstance == null) {
                    sInstance = new EqualizerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The preset's bands from config.json of its folder: "sample" (Hz) and "gain" (dB) arrays of
     * the same order; null when the file is missing or unreadable.
     */
    public Equalizer parsingConfig(EqualizerResponse response) {
        // A missing file and an empty one are both treated as having no preset.
        String json = FileUtils.readTxtFile(new File(response.getLocalPath(), CONFIG));
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray sample = root.getJSONArray("sample");
            JSONArray gain = root.getJSONArray("gain");
            // Each array takes its own length; setMusicFilter pairs only as many entries as the
            // shorter one has.
            int[] samples = new int[sample.length()];
            float[] gains = new float[gain.length()];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = sample.getInt(i);
            }
            for (int i = 0; i < gains.length; i++) {
                gains[i] = (float) gain.getDouble(i);
            }
            // The flat ten bands stay when "sample" is empty, because setMusicFilter then keeps
            // the current bands.
            Equalizer equalizer = new Equalizer(0);
            equalizer.setMusicFilter(samples, gains);
            equalizer.setResourceId(response.getId());
            return equalizer;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
