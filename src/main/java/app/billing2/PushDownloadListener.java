/*
 * Handles download events for the push config. When a download finishes, the file is copied over
 * the cache. The update time is recorded only if that copy succeeds. The cache is then parsed and
 * passed to PushNotifier.handlePushPayload with the name and attempt given at construction.
 */
package app.billing2;

import com.alvaza.base.downfile.utils.IDownFileListener;

import app.model.NotificationType;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.util3.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDownloadListener implements IDownFileListener {
    public final PushNotifier owner;
    public final String pushName;
    public final int attempt;

    public PushDownloadListener(PushNotifier owner, String name, int attempt) {
        this.owner = owner;
        this.pushName = name;
        this.attempt = attempt;
    }

    @Override
    public void Canceled(long paramLong) {
        // A cancelled download is only logged; there is no retry and the payload handler is not
        // called.
        PushNotifier.log.error("load push failed ==> " + paramLong, null);
    }

    @Override
    public void Finished(long paramLong, String paramString) {
        PushNotifier.log.debug("load push success ==> " + paramString);
        File cache = DateFormatUtils.getCacheFile(owner.context, NotificationType.PUSH);
        File temp = DateFormatUtils.getDownloadFile(owner.context, NotificationType.PUSH);
        if (AppUtils.copyFile(temp, cache)) {
            AppPreferences.setLastUpdatePushSourceTime(owner.context, System.currentTimeMillis());
        }
        // This runs even when the copy failed, so an existing older cache is still parsed and
        // handed on.
        if (cache.exists()) {
            String jsonStr = DateFormatUtils.readFileContent(cache);
            try {
                JSONObject json = new JSONObject(jsonStr);
                // The version is read but discarded. Unlike PushConfigTask, nothing is compared
                // here.
                json.optString("version");
                PushNotifier.handlePushPayload(owner, pushName, attempt, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(long paramLong, int paramInt) {
        PushNotifier.log.debug("load push progress ==> " + paramInt);
    }
}
