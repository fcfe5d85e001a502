/*
 * Mirrors remote resources into the external cache under VEResource/<type> on an AsyncTask
 * background thread. doInBackground writes the list JSON to <type>.json. For each category in that
 * JSON it posts a request to ModeDataUtils.APP_DATA and stores the reply as
 * <category>/<category>.json. It then downloads each item's file, cover and video URLs into
 * <category>/<item name>, skipping any file already present. The pre- and post-execute hooks only
 * log the tag.
 */
package app.ui.event;

import android.text.TextUtils;

import com.alvaza.AlvaZa;
import android.os.AsyncTask;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.melrilix.videoeditor.main.ui.activity.VEDataActivity;

import app.analytics.AdAnalytics;
import app.ui.listeners.developer.FileDownloader;
import app.media.common.CommonData;
import app.media.common.VideoAeData;
import app.video.editor.main.ui.event.data.model.EffectItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the resource list JSON of a type to the external cache, then fetches the
 * item list of each category and downloads the files of each item that are missing.
 */
public class ResourceDownloadTask extends AsyncTask<String, Void, Void> {
    /**
     * Label prefixed to the pre-execute and post-execute log lines.
     */
    private final String tag;
    /**
     * Supplies the external cache directory and is passed to VEDataActivity's static parse
     * helpers.
     */
    private final VEDataActivity activity;

    public ResourceDownloadTask(VEDataActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onPreExecute() {
        VEDataActivity.LOG.error(tag + " onPreExecute ===> ", null);
    }

    @Override
    public Void doInBackground(String... params) {
        // params[0] is the resource type and names the cache subfolder. params[1] must also exist,
        // because reading it at the JSON parse below is outside any handler for index errors.
        String type = params[0];
        File cacheDir = activity.getExternalCacheDir();
        File rootDir = new File(cacheDir, "VEResource");
        // mkdir creates only one level, which is why the root is created before the type folder
        // beneath it.
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File typeDir = new File(rootDir, type);
        if (!typeDir.exists()) {
            typeDir.mkdir();
        }

        try {
            // A write failure is printed and ignored, so the category fetch below still runs.
            FileWriter fileWriter = new FileWriter(new File(typeDir, type + ".json"));
            fileWriter.flush();
            fileWriter.write(params[1]);
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A malformed list string throws JSONException, which is caught at the end. The task
            // then finishes having saved the list file but downloaded nothing.
            JSONObject jsonObject = new JSONObject(params[1]);
            jsonObject.optInt("code");
            jsonObject.optString("msg");
            // If data is missing, there are no categories to fetch.
            JSONArray resJsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; resJsonArray != null && i < resJsonArray.length(); i++) {
                JSONObject data = resJsonArray.optJSONObject(i);
                // category.name is used both as the request's category parameter and as a folder
                // name below.
                EffectItem category = VEDataActivity.parseEffectItem(activity, data);
                // Builds a tag such as en_US from the AdAnalytics locale, recomputed for each
                // category.
                String lang = AdAnalytics.getLocale().getLanguage() + "_" + AdAnalytics.getLocale().getCountry();
                // A blocking HTTP call, which is allowed here because doInBackground runs off the
                // main thread. A null reply skips only this category.
                String res = HttpClient.post(ModeDataUtils.APP_DATA,
                        new NameValuePair[]{new NameValuePair("type", type),
                        new NameValuePair("appkey", "YOUR_APP_KEY"),
                        new NameValuePair("os", "android"),
                        new NameValuePair("ver", AlvaZa.getVersionCode() + ""),
                        new NameValuePair("category", category.name),
                        new NameValuePair("lang", lang)});
                if (res == null) {
                    continue;
                }
                File categoryDir = new File(typeDir, category.name);
                // category.name comes from the server, so a name like ../x would resolve outside
                // typeDir. With typeDir /c/VEResource/videoae, ../x gives /c/VEResource/x, which
                // fails isWithin, and the category is skipped.
                if (!isWithin(typeDir, categoryDir)) {
                    continue;
                }
                if (!categoryDir.exists()) {
                    categoryDir.mkdir();
                }
                try {
                    FileWriter writer = new FileWriter(new File(categoryDir,
                            category.name + ".json"));
                    writer.flush();
                    writer.write(res);
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike the list parse, a malformed category reply, or a non-object item at
                // getJSONObject, throws out of both loops. The remaining categories are then not
                // processed.
                JSONObject categoryJson = new JSONObject(res);
                categoryJson.optInt("code");
                categoryJson.optString("msg");
                JSONArray array = categoryJson.optJSONArray("data");
                for (int j = 0; array != null && j < array.length(); j++) {
                    JSONObject itemJson = array.getJSONObject(j);
                    String folder;
                    String fileUrl;
                    String coverUrl;
                    String videoUrl;
                    // Only "videoae" is parsed as VideoAeData. Every other type goes through
                    // parseTemplateItem into CommonData, and both supply the same four fields.
                    switch (type) {
                        case "videoae":
                            VideoAeData resourceEntry = VEDataActivity.parseMaterialItem(activity, itemJson);
                            VEDataActivity.LOG.error("===> " + resourceEntry, null);
                            folder = resourceEntry.name;
                            fileUrl = resourceEntry.file;
                            coverUrl = resourceEntry.cover;
                            videoUrl = resourceEntry.video;
                            break;
                        default:
                            CommonData resourceItem = VEDataActivity.parseTemplateItem(activity, itemJson);
                            VEDataActivity.LOG.error("===> " + resourceItem, null);
                            folder = resourceItem.name;
                            fileUrl = resourceItem.file;
                            coverUrl = resourceItem.cover;
                            videoUrl = resourceItem.video;
                            break;
                    }
                    File itemFileDir = new File(categoryDir, folder);
                    // Item names get the same containment check against categoryDir; an escaping
                    // name skips only that item.
                    if (!isWithin(categoryDir, itemFileDir)) {
                        continue;
                    }
                    if (!itemFileDir.exists()) {
                        itemFileDir.mkdirs();
                    }
                    VEDataActivity.LOG.error("===> " + itemFileDir.getAbsolutePath(), null);
                    // Each URL is fetched only if it is non-empty and no file with the name
                    // FileDownloader derives from it is already in the item folder. A rerun
                    // therefore skips files already present.
                    if (!TextUtils.isEmpty(fileUrl)) {
                        String fileName = FileDownloader.getFileName(fileUrl);
                        if (!new File(itemFileDir, fileName).exists()) {
                            FileDownloader.getInstance().downloadFile(fileUrl, itemFileDir.getAbsolutePath());
                        }
                    }
                    if (!TextUtils.isEmpty(coverUrl)) {
                        String fileName = FileDownloader.getFileName(coverUrl);
                        if (!new File(itemFileDir, fileName).exists()) {
                            FileDownloader.getInstance().downloadFile(coverUrl, itemFileDir.getAbsolutePath());
                        }
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        String fileName = FileDownloader.getFileName(videoUrl);
                        if (!new File(itemFileDir, fileName).exists()) {
                            FileDownloader.getInstance().downloadFile(videoUrl, itemFileDir.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        VEDataActivity.LOG.error(tag + " onPostExecute ===> ", null);
    }

    /**
     * Compares canonical paths, which resolves dot segments and symbolic links. The separator
     * suffix stops a sibling such as /a/bc from matching base /a/b. Equal paths count as within,
     * and an IOException during resolution counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(basePath) || path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
