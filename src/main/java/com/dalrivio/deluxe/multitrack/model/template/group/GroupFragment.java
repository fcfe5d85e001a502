package com.dalrivio.deluxe.multitrack.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment of a comics group: a scene identifier or overlay identifiers, with its cover.
 */
public class GroupFragment {
    private static final String KEY_SCENE = "sceneIdentifiers";
    private static final String KEY_OVERLAY = "overlayIdentifiers";
    private static final String KEY_COVER = "coverPath";
    private static final String KEY_DEFAULT = "isDefaultFragment";

    public String coverPath;
    public boolean isDefaultFragment;
    public ArrayList<String> overlayList = new ArrayList<>();
    public String sceneIdentifiers;

    public void setDefaultFragment(boolean defaultFragment) {
        isDefaultFragment = defaultFragment;
    }

    /**
     * Returns false only for a null object. Missing keys read as defaults.
     */
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        sceneIdentifiers = jsonObject.optString(KEY_SCENE);
        coverPath = jsonObject.optString(KEY_COVER);
        isDefaultFragment = jsonObject.optBoolean(KEY_DEFAULT);
        // Cleared first so repeated reads do not append to earlier identifiers.
        overlayList.clear();
        JSONArray array = jsonObject.optJSONArray(KEY_OVERLAY);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries are kept in file order.
                overlayList.add(array.optString(i));
            }
        }
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_SCENE, sceneIdentifiers);
            jsonObject.put(KEY_COVER, coverPath);
            jsonObject.put(KEY_DEFAULT, isDefaultFragment);
            // The overlay array is always written, even when empty, so readJson restores an empty
            // list.
            JSONArray array = new JSONArray();
            for (String id : overlayList) {
                array.put(id);
            }
            jsonObject.put(KEY_OVERLAY, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
