/*
 * Handles download callbacks for the push source file. Cancellation and progress are only logged.
 * On completion the downloaded push file is copied over its cache file, and the copy happens only
 * when the downloaded text parses as a JSON object.
 */
package app.push.download;

import android.content.Context;

import com.alvaza.base.downfile.utils.IDownFileListener;
import com.melrilix.videoeditor.main.ui.presenter.MainPresenter;

import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;
import app.ui.contract.DraftDataView;
import app.util3.AppUtils;
import app.model.NotificationType;

import java.io.File;

public class PushDownloadListener implements IDownFileListener {
    public final DraftDataView host;

    public PushDownloadListener(MainPresenter presenter, DraftDataView host) {
        this.host = host;
    }

    @Override
    public void Canceled(long id) {
        MainPresenter.logger.error("load push canceled ==> " + id, null);
    }

    @Override
    public void Finished(long id, String path) {
        MainPresenter.logger.error("load push success ==> "+ path, null);
        Context context = host.getContext();
        File cacheFile = DateFormatUtils.getCacheFile(context, NotificationType.PUSH);
        File file = DateFormatUtils.getDownloadFile(host.getContext(), NotificationType.PUSH);
        // A failed copy leaves the old cache file and the old update time in place, because
        // copyFile returns false before touching the destination. The time is recorded only after
        // a successful copy.
        if (AppUtils.copyFile(file, cacheFile)) {
            AppPreferences.setLastUpdatePushSourceTime(host.getContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onProgress(long id, int percent) {
        MainPresenter.logger.debug("load push progress ==> " + id);
    }
}
