package com.dalrivio.deluxe.multitrack.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comics group: its ordered fragments.
 */
public class GroupInfo {
    private static final String KEY_FRAGMENTS = "fragments";

    public ArrayList<GroupFragment> fragmentList = new ArrayList<>();

    public boolean readJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return false;
        }
        // Fragments keep their file order.
        fragmentList.clear();
        JSONArray array = jSONObject.optJSONArray(KEY_FRAGMENTS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GroupFragment fragment = new GroupFragment();
                // Non-object entries fail to read and are skipped, so indexes may shift.
                if (fragment.readJson(array.optJSONObject(i))) {
                    fragmentList.add(fragment);
                }
            }
        }
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (GroupFragment fragment : fragmentList) {
                array.put(fragment.toJson());
            }
            jsonObject.put(KEY_FRAGMENTS, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
