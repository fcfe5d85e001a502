/*
 * Runs in the background and compares the cached push config's "version" field with an expected
 * tag. On a match, the parsed JSON goes straight to PushNotifier.handlePushPayload. On a mismatch,
 * the config is downloaded into a separate file and PushDownloadListener takes over, carrying the
 * same name and attempt value.
 */
package app.billing2;

import android.content.Context;
import android.os.AsyncTask;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.dalrivio.publik.net.BaseUrl;

import app.model.NotificationType;
import app.prefs.DateFormatUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查推送配置，版本不符时重新下载
 */
public class PushConfigTask extends AsyncTask<Void, Void, Void> {
    public final PushNotifier owner;
    public final String versionTag;
    public final String pushName;
    /**
     * This value is never read here, only passed on to the payload handler or the download
     * listener.
     */
    public final int attempt;

    public PushConfigTask(PushNotifier owner, String versionCode, String name, int what) {
        this.owner = owner;
        this.versionTag = versionCode;
        this.pushName = name;
        this.attempt = what;
    }

    @Override
    public Void doInBackground(Void[] paramVarArgs) {
        Context context = owner.context;
        NotificationType type = NotificationType.PUSH;
        File cache = DateFormatUtils.getCacheFile(context, type);
        // If there is no cache file, nothing happens, not even a download. Only an existing cache
        // with a different version triggers a fetch.
        if (cache.exists()) {
            String jsonStr = DateFormatUtils.readFileContent(cache);
            try {
                JSONObject json = new JSONObject(jsonStr);
                String version = json.optString("version");
                // optString returns "" when "version" is absent, so a cache without that field
                // matches only an empty tag.
                if (versionTag.equals(version)) {
                    PushNotifier.handlePushPayload(owner, pushName, attempt, json);
                } else {
                    String pushUrl = BaseUrl.getInstance(owner.context).getPushUrl();
                    // The download goes to the download file rather than the cache file, so the
                    // cache is replaced only after the transfer finishes. The URL's hashCode
                    // serves as the download id.
                    new DownLoadUtils(owner.context, pushUrl.hashCode(), pushUrl,
                            DateFormatUtils.getDownloadFile(owner.context, type).getAbsolutePath())
                            .DownFile(new PushDownloadListener(owner, pushName, attempt));
                }
            } catch (JSONException e) {
                // Unparseable cache content is only printed and does not trigger a fresh download.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }
}
