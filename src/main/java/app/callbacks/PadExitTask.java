package app.callbacks;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$3;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class PadExitTask implements Runnable {

    public final PadEditActivity$3 host;

    public PadExitTask(PadEditActivity$3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Draft exit runs first; the activity finishes only when no export path was produced.
        DraftManager.getInstance().onExit();
        host.activity.hideLoading();
        if (TextUtils.isEmpty(host.activity.mExportPath)) {
            host.activity.onToast(host.activity.getString(R.string.d9));
            // Result code 0 tells the caller the edit was cancelled.
            host.activity.setResult(0);
            host.activity.finish();
        }
    }
}
