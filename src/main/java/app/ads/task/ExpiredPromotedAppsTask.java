/*
 * Removes stored promoted-app entries that lack a timestamp or are stale, then asks the controller
 * to refresh apps for the callback. Entries are kept as a JSON array string in the controller's
 * preferences under PromotedApps. Expired indices are collected first and then removed together by
 * excludeIndices, so no index shifts during the scan. The result is written back.
 */
package app.ads.task;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clear expired promotedApps' info.
 */
public class ExpiredPromotedAppsTask implements Runnable {

    public final AppPromotionController owner;
    public final AppPromotionController.PromotionCallback listener;

    public ExpiredPromotedAppsTask(AppPromotionController owner, AppPromotionController.PromotionCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        AppPromotionController controller = AppPromotionController.getInstance(owner.context);
        HashSet<Integer> expiredIndexes = new HashSet<>();
        try {
            JSONArray promotedApps = new JSONArray(
                    controller.prefs.getString(controller.context, "PromotedApps", "[]"));
            long currentTimeMillis = System.currentTimeMillis();
            // Example: an entry stamped three hours ago differs by 10,800,000 ms, which exceeds
            // 7,200,000, so its index is collected.
            for (int i = 0; i < promotedApps.length(); i++) {
                JSONObject jsonObject = promotedApps.getJSONObject(i);
                if (!jsonObject.has("timestamp")) {
                    expiredIndexes.add(i);
                } else if (currentTimeMillis - jsonObject.getLong("timestamp") > 7200000L) {
                    // Older than two hours
                    expiredIndexes.add(i);
                }
            }
            if (expiredIndexes.size() > 0) {
                JSONArray remainingApps = controller.excludeIndices(promotedApps, expiredIndexes);
                // A null result leaves the stored array as it was.
                if (remainingApps != null) {
                    controller.prefs.putString(controller.context, "PromotedApps", remainingApps.toString());
                }
            }
        } catch (JSONException e) {
            // A malformed entry aborts the whole pass before anything is written.
            AppPromotionController.LOG.error("JSONException", e);
        }
        // The refresh runs even when parsing failed.
        AppPromotionController.getInstance(owner.context).refreshApps(listener);
    }
}
