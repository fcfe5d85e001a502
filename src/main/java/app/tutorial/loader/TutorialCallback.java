/*
 * Handles the OkHttp reply for the tutorial list. A successful, non-empty body is parsed into
 * tutorial items grouped by category id; these are added to the holder's activity and shown by a
 * TutorialFragmentLoader posted to the activity's handler. Every other outcome (network failure,
 * error status, empty body, or JSON that yields no items) ends in notifyReady() on the holder
 * instead. The callback passed in must be an ActivityHolder, because each path casts it. Category
 * display names go to the SettingsCache singleton, which the first response with any names
 * creates.
 */
package app.tutorial.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import com.melrilix.videoeditor.main.model.Content;
import com.melrilix.videoeditor.main.model.TutorialItem;

import app.model.SettingsCache;
import app.ui.event.ActivityHolder;
import app.ui.event.TutorialFragmentLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialCallback implements Callback {

    public final TutorialHttpClient.Callback callback;

    public TutorialCallback(TutorialHttpClient client, final TutorialHttpClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network or timeout failure leaves nothing to show, so the holder is told it is ready.
        ActivityHolder cb = (ActivityHolder) callback;
        cb.notifyReady();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        if (!response.isSuccessful()) {
            ActivityHolder cb = (ActivityHolder) callback;
            cb.notifyReady();
            return;
        }
        ResponseBody body = response.body();
        // contentLength() is -1 when the length is unknown, as with a chunked reply, so only a
        // body declared empty stops here.
        if (body == null || body.contentLength() == 0) {
            ActivityHolder cb = (ActivityHolder) callback;
            cb.notifyReady();
            return;
        }

        // Reads the whole body into memory; string() throws IOException on a broken read, which
        // then propagates out of this method.
        String tutorial = body.string();

        body.close();

        // When items are parsed, readiness is not signalled here; the posted TutorialFragmentLoader
        // gets the holder instead.
        ActivityHolder cb = (ActivityHolder) callback;
        HashMap<String, List<TutorialItem>> itemsByCategory = new HashMap<>();
        parseTutorial(tutorial, itemsByCategory);
        // If nothing parsed, nothing is posted, and readiness is signalled directly.
        if (itemsByCategory.size() > 0) {
            // Merged into the activity's map, so a category already present there is replaced by
            // this reply's list.
            cb.activity.tutorialsByCategory.putAll(itemsByCategory);
            // Handed to the activity's handler, so the loader runs on that handler's thread after
            // this method returns.
            cb.activity.handler.post(new TutorialFragmentLoader(cb));
        } else {
            cb.notifyReady();
        }
    }

    // Fills itemsByCategory with the tutorial items of the JSON, grouped by category id.
    private static void parseTutorial(String json, HashMap<String, List<TutorialItem>> itemsByCategory) {
        JSONObject root;
        try {
            // Bad JSON returns with the map still empty, and the caller then signals readiness.
            root = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("Json TO Tutorial",
                    "getTutorialFromJsonS: \u4ece\u5b57\u7b26\u4e32\u83b7\u53d6JSONObject\u5b9e\u4f8b\u5931\u8d25");
            e.printStackTrace();
            return;
        }
        JSONObject tutorialObject = root.optJSONObject("tutorial");
        if (tutorialObject == null) {
            Log.e("Get Tutorial", "getTutorialFromJsonS: \u83b7\u53d6 Tutorial \u5931\u8d25");
            return;
        }
        JSONArray categoryArray = tutorialObject.optJSONArray("categories");
        HashMap<String, String> categoryNames = new HashMap<>();
        // A missing categories array gives no names, and parsing then stops below; a repeated id
        // keeps the last display_name.
        for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
            JSONObject category = categoryArray.optJSONObject(i);
            categoryNames.put(category.optString("id"), category.optString("display_name"));
        }
        // The category names are registered once; later responses reuse the first instance.
        SettingsCache categories;
        if (categoryNames.size() <= 0) {
            categories = null;
        } else {
            // Double-checked creation: the inner check, made under the class lock, stops two
            // threads from both creating an instance.
            if (SettingsCache.instance == null) {
                synchronized (SettingsCache.class) {
                    if (SettingsCache.instance == null) {
                        SettingsCache.instance = new SettingsCache(categoryNames);
                    }
                }
            }
            categories = SettingsCache.instance;
        }
        if (categories == null) {
            Log.e("get category", "category list is null");
            return;
        }
        JSONArray itemArray = tutorialObject.optJSONArray("tutorial_items");
        for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
            JSONObject item = itemArray.optJSONObject(i);
            // optString yields an empty string for a missing key, so items without category_id
            // share one group keyed by that empty string.
            String categoryId = item.optString("category_id");
            String title = item.optString("title");
            ArrayList<Content> contents = new ArrayList<>();
            JSONArray contentArray = item.optJSONArray("contents");
            for (int j = 0; contentArray != null && j < contentArray.length(); j++) {
                JSONObject content = contentArray.optJSONObject(j);
                String contentType = content.optString("content_type");
                // Text entries keep only their text; video entries also keep a preview image; any
                // other type, including a missing one, keeps its type and media URL.
                if ("text".equals(contentType)) {
                    contents.add(new Content(content.optString("content")));
                } else if ("video".equals(contentType)) {
                    contents.add(new Content(content.optString("content_type"),
                            content.optString("media_file_url"),
                            content.optString("video_preview_image")));
                } else {
                    contents.add(new Content(content.optString("content_type"),
                            content.optString("media_file_url")));
                }
            }
            // The first item of a category starts its list and later ones are appended, so items
            // keep their JSON order.
            if (!itemsByCategory.containsKey(categoryId)) {
                ArrayList<TutorialItem> items = new ArrayList<>();
                items.add(new TutorialItem(categoryId, title, contents));
                itemsByCategory.put(categoryId, items);
            } else {
                List<TutorialItem> items = itemsByCategory.get(categoryId);
                if (items == null) {
                    Log.e("TutorialItem", "\u83b7\u53d6Item\u5931\u8d25");
                    break;
                }
                items.add(new TutorialItem(categoryId, title, contents));
            }
        }
    }
}
