/*
 * Receives progress, cancel and finish events for the push resource download. Canceled and
 * onProgress only log the tag. Finished copies the PUSH download file into the PUSH cache file,
 * and records the current time only when that copy reports success. After a failed copy the old
 * timestamp stays, so PreloadTask downloads again on its next run.
 */
package app.billing2;

import android.util.Log;

import com.alvaza.base.downfile.utils.IDownFileListener;

import app.model.NotificationType;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.util3.AppUtils;

public class PushDownloadListener2 implements IDownFileListener {
    public final AppConfig owner;

    public PushDownloadListener2(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void Canceled(long tag) {
        Log.e("AppConfig", "load push canceled ==> " + tag);
    }

    @Override
    public void Finished(long tag, String filePath) {
        Log.d("AppConfig", "load push success ==> " + filePath);
        // The copy source is rebuilt from DateFormatUtils.getDownloadFile, the same path
        // PreloadTask passed to DownLoadUtils, rather than taken from filePath.
        if (AppUtils.copyFile(DateFormatUtils.getDownloadFile(this.owner.appContext, NotificationType.PUSH), DateFormatUtils.getCacheFile(this.owner.appContext, NotificationType.PUSH))) {
            AppPreferences.setLastUpdatePushSourceTime(this.owner.appContext, System.currentTimeMillis());
        }
    }

    @Override
    public void onProgress(long tag, int progress) {
        Log.d("AppConfig", "load push progress ==> " + tag);
    }
}
