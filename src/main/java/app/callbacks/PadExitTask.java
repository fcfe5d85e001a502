/*
 * Finishes leaving the pad edit screen: tells the draft manager to exit, hides the loading
 * indicator, and closes the activity when no export path is set.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import android.app.Activity;
import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.manager.DraftManager;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class PadExitTask implements Runnable {

    public final PadEditActivity activity;

    public PadExitTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DraftManager.getInstance().onExit();
        activity.hideLoading();
        // A null or empty export path shows a toast and finishes with RESULT_CANCELED; with any
        // path set, the activity stays open.
        if (TextUtils.isEmpty(activity.mExportPath)) {
            activity.onToast(activity.getString(R.string.d9));
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
