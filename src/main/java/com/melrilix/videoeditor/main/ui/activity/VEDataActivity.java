/*
 * Fetches the server's resource list for a chosen resource type and hands the raw response to a
 * download task. Each click method passes its own name as the type to requestResources.
 * requestResources posts the type with the app key, OS, version code and locale on a pool thread,
 * then starts ResourceDownloadTask on the main thread. The three static parse methods each turn
 * one JSON object into an EffectItem, a VideoAeData or a CommonData.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.alvaza.AlvaZa;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

import app.base.common.AppLog;
import app.analytics.AdAnalytics;
import app.ui.event.ResourceDownloadTask;
import app.media.common.CommonData;
import app.video.editor.main.ui.event.data.model.EffectItem;
import app.media.common.VideoAeData;

import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class VEDataActivity extends VMBaseActivity {
    public static final AppLog LOG = AppLog.forClass(VEDataActivity.class);

    /**
     * Missing keys become empty strings, and count becomes 0 when it is absent or not numeric,
     * though a numeric string such as "3" still gives 3. For example, {"id":"7"} gives id "7",
     * every other string empty, and count 0.
     */
    public static EffectItem parseEffectItem(VEDataActivity activity, JSONObject object) {
        String id = object.optString("id");
        String utid = object.optString("utid");
        String name = object.optString("name");
        String nameEn = object.optString("name_en");
        String appkey = object.optString("appkey");
        String icon = object.optString("icon");
        String iconChecked = object.optString("icon_checked");
        String iconUnchecked = object.optString("icon_unchecked");
        String type = object.optString("type");
        String updatetime = object.optString("updatetime");
        String classify = object.optString("classify");
        String version = object.optString("version");
        String sort = object.optString("sort");
        String sync = object.optString("sync");
        int count = object.optInt("count");
        return new EffectItem(id, utid, name, nameEn, appkey, icon, iconChecked, iconUnchecked, type, updatetime, classify, version, sort, sync, count);
    }

    /**
     * Same fields as parseTemplateItem plus the three need flags, which are read as strings; an
     * absent key gives an empty string.
     */
    public static VideoAeData parseMaterialItem(VEDataActivity activity, JSONObject object) {
        String id = object.optString("id");
        String ufid = object.optString("ufid");
        String name = object.optString("name");
        String file = object.optString("file");
        String cover = object.optString("cover");
        String updatetime = object.optString("updatetime");
        String height = object.optString("height");
        String width = object.optString("width");
        String video = object.optString("video");
        String sort = object.optString("sort");
        String version = object.optString("version");
        String textNeed = object.optString("text_need");
        String pictureNeed = object.optString("picture_need");
        String videoNeed = object.optString("video_need");
        return new VideoAeData(id, ufid, name, file, cover, updatetime, height, width, video, sort, version, textNeed, pictureNeed, videoNeed);
    }

    /**
     * Values keep their JSON text, so a height of 720 is passed on as the string "720" and is not
     * parsed.
     */
    public static CommonData parseTemplateItem(VEDataActivity activity, JSONObject object) {
        String id = object.optString("id");
        String ufid = object.optString("ufid");
        String name = object.optString("name");
        String file = object.optString("file");
        String cover = object.optString("cover");
        String updatetime = object.optString("updatetime");
        String height = object.optString("height");
        String width = object.optString("width");
        String video = object.optString("video");
        String sort = object.optString("sort");
        String version = object.optString("version");
        return new CommonData(id, ufid, name, file, cover, updatetime, height, width, video, sort, version);
    }

    public final void requestResources(String type) {
        // Joins the locale's language and country with an underscore, as in en_US. With no country
        // the value ends in the underscore, as in en_.
        String lang = AdAnalytics.getLocale().getLanguage() + "_" + AdAnalytics.getLocale().getCountry();
        // The response string is passed on together with the type. The type also reaches the task
        // twice, in its constructor and as the first execute argument. The request runs off the
        // main thread, which refuses network calls; the task is started back on it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Five form pairs go with the post, and the type is the only one that differs between
            // callers.
            String response = HttpClient.post(ModeDataUtils.TYPE_URL, new NameValuePair("type", type), new NameValuePair("appkey", "YOUR_APP_KEY"),
                    new NameValuePair("os", "android"), new NameValuePair("ver", "" + AlvaZa.getVersionCode()),
                    new NameValuePair("lang", lang));
            runOnUiThread(() -> new ResourceDownloadTask(this, type).execute(type, response));
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The call timeout is 5 seconds. It throws on a negative value.
        builder.callTimeout(5L, TimeUnit.SECONDS);
        builder.build();
    }

    /**
     * Each click method below differs only in its type string, which equals the method name. A new
     * resource type needs one more method taking a View.
     */
    public void videoae(View view) {
        requestResources("videoae");
    }

    public void sub_title(View view) {
        requestResources("sub_title");
    }

    public void bg_style(View view) {
        requestResources("bg_style");
    }

    public void bk_music(View view) {
        requestResources("bk_music");
    }

    public void filter2(View view) {
        requestResources("filter2");
    }

    public void mvae(View view) {
        requestResources("mvae");
    }

    public void mvae2(View view) {
        requestResources("mvae2");
    }

    public void animate(View view) {
        requestResources("animate");
    }

    public void specialeffects(View view) {
        requestResources("specialeffects");
    }

    public void transition(View view) {
        requestResources("transition");
    }

    public void stickers(View view) {
        requestResources("stickers");
    }

    public void recorderAE(View view) {
        requestResources("recorderAE");
    }

    public void audio(View view) {
        requestResources("audio");
    }

    public void font_family_2(View view) {
        requestResources("font_family_2");
    }

    public void scale(View view) {
        requestResources("scale");
    }

    public void cloud_music(View view) {
        requestResources("cloud_music");
    }

    /**
     * Like the others, this returns at once, since the network work runs on the pool thread.
     */
    public void filter(View view) {
        requestResources("filter");
    }
}
