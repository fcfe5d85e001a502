/*
 * When the trim activity's dialog is cancelled, clears both mVideoSave and mCancelLoading.
 * TrimMediaEnableCancelRunnable then finds no dialog and does nothing.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity;
import android.content.DialogInterface;


public final class TrimMediaCancelListener implements DialogInterface.OnCancelListener {
    public final TrimMediaActivity activity;

    public TrimMediaCancelListener(TrimMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.mVideoSave != null) {
            activity.mVideoSave = null;
        }

        activity.mCancelLoading = null;
    }
}
