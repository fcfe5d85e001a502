package app.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The ids of the last pushes handled, so a push delivered twice is handled once, and the send
 * time of the newest.
 */
public final class PushHistory {
    /**
     * The most ids kept. Past this count the oldest ids are dropped.
     */
    public final int maxSize;
    public final LinkedList<String> pushIds = new LinkedList<>();
    public String lastTime;

    public PushHistory(int maxSize, JSONObject json) {
        this.maxSize = maxSize;
        if (json != null) {
            JSONArray ids = json.optJSONArray("pushIds");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    // The stored order is kept, newest first, as addIfNew and toJson leave it.
                    pushIds.add(ids.optString(i));
                }
            }
            // A missing lastTime stays null rather than becoming an empty string.
            lastTime = json.has("lastTime") ? json.optString("lastTime") : null;
        }
    }

    /**
     * Records a push; false when this id was already handled.
     */
    public boolean addIfNew(String pushId, String sendTime) {
        if (pushIds.contains(pushId)) {
            return false;
        }
        pushIds.addFirst(pushId);
        // Trims from the old end. With maxSize 3 and [c, b, a], adding d leaves [d, c, b].
        while (pushIds.size() > maxSize) {
            pushIds.removeLast();
        }
        // Only a new id updates lastTime. A duplicate leaves it unchanged.
        lastTime = sendTime;
        return true;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pushIds", new JSONArray(pushIds));
        if (lastTime != null) {
            json.put("lastTime", lastTime);
        }
        return json;
    }
}
